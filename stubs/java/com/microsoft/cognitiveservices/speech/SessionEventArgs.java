// Stand-in for the Microsoft Speech SDK (client-sdk; its native library has no JVM build): a recognition session event.
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
}
