package standin;

import java.util.ArrayList;
import java.util.List;

/** The stand-in servers' log: what they did, printed and kept for the tests and the start command to read. */
final class Log {
    private final List<String> lines = new ArrayList<>();

    synchronized void add(String line) {
        lines.add(line);
        System.out.println("[stand-in] " + line);
    }

    synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }
}
