package standin;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts every stand-in for the outside servers the app calls, on 127.0.0.1, and points the JVM
 * at them: the stand-in is the JVM's HTTP and HTTPS proxy and its trust store holds the
 * stand-in's certificate authority, so the app's URLs stay as written. Routes by host: the app's
 * backend, DashScope, Microsoft speech, WeChat sign-in, object storage, the export, card and
 * privacy pages and the Alibaba text translation.
 */
public final class StandIn {
    static final List<String> HOSTS = List.of("api.example", "dashscope.aliyuncs.com", "mt.cn-hangzhou.aliyuncs.com",
            "api.weixin.qq.com", "api.voicecard.example", "oss.example", "example-bucket.oss.example",
            "chimenote-beijing.oss.example", "oss-bucket.example", "storage.example", "media.example",
            "h5.cardsite.example", "app.cardweb.example", "privacy.app.example", "privacy.sample-app.example",
            "japaneast.api.cognitive.microsoft.com", "japaneast.stt.speech.microsoft.com",
            "japaneast.tts.speech.microsoft.com", "localhost", "127.0.0.1");
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "http.nonProxyHosts", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static int lastPort;

    /** The port the proxy listens on, on 127.0.0.1. */
    public final int port;
    private final Server server;
    private final Log log = new Log();
    private final Map<String, String> saved = new LinkedHashMap<>();
    final ObjectStore store;
    final Backend backend;
    final Ai ai;
    final Microsoft microsoft;
    final WeChat weChat;
    final Pages pages;

    private StandIn(File dataDir) throws IOException {
        dataDir.mkdirs();
        store = new ObjectStore(new File(dataDir, "objects"), log);
        ai = new Ai(store, log);
        microsoft = new Microsoft(log);
        weChat = new WeChat(log);
        backend = new Backend(new File(dataDir, "backend.json"), store, microsoft, log);
        pages = new Pages(backend, log);
        Tls tls = Tls.prepare(HOSTS);
        server = new Server(lastPort, new Server.Router() {
            public Http.Response handle(Http.Request r) throws Exception {
                return route(r);
            }

            public WebSocket.Listener socket(Http.Request r) {
                return r.host.equals("dashscope.aliyuncs.com") ? ai.socket(r) : null;
            }
        }, tls, log);
        port = server.port;
        lastPort = port;
        String p = String.valueOf(port);
        String[] values = {"127.0.0.1", p, "127.0.0.1", p, "", tls.trustStore.getAbsolutePath(), Tls.PASSWORD, "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            saved.put(PROPERTIES[i], System.getProperty(PROPERTIES[i]));
            System.setProperty(PROPERTIES[i], values[i]);
        }
        log.add("stand-in servers on 127.0.0.1:" + port + ", data in " + dataDir);
    }

    /** Starts the stand-ins with their state kept in dataDir, and sets the JVM's proxy and trust-store properties. */
    public static StandIn start(File dataDir) throws IOException {
        return new StandIn(dataDir);
    }

    /** Stops the stand-ins and restores the properties start() set. */
    public void stop() {
        server.close();
        saved.forEach((k, v) -> {
            if (v == null) System.clearProperty(k);
            else System.setProperty(k, v);
        });
    }

    /** Cuts the connections the app has open to the stand-ins, as a dropped network does (WebSockets, tunnels); new ones are served. */
    public void dropConnections() {
        server.drop();
        log.add("network dropped");
    }

    /** Every line the stand-ins logged so far, e.g. the verification codes they "sent". */
    public List<String> log() {
        return log.lines();
    }

    /** The last verification code "sent" to this email address, or null. */
    public String lastCode(String email) {
        return backend.lastCode(email);
    }

    /** The backend's live record of the account with this email (id, email, password, nickname, sumTime, token, ...), or null. */
    public Map<String, Object> account(String email) {
        return backend.account(email);
    }

    /** The backend's live record of the transcription top-up or cloud-storage order with this number, or null; status 2 is paid. */
    public Map<String, Object> order(String orderNo) {
        return backend.order(orderNo);
    }

    /** A WeChat authorization code for a WeChat user of this nickname, as the WeChat app hands to the app's wxapi activity. */
    public String weChatCode(String nickname) {
        return weChat.issueCode(nickname);
    }

    /** Marks a device serial number as locked by the maker, as a real backend's operator would. */
    public void banDevice(String serialNumber) {
        backend.ban(serialNumber);
    }

    /** The id of the account a device serial number is bound to, or null. */
    public Object deviceOwner(String serialNumber) {
        return backend.deviceOwner(serialNumber);
    }

    private Http.Response route(Http.Request r) throws Exception {
        String h = r.host;
        if (h.equals("api.example")) return backend.handle(r);
        if (h.equals("dashscope.aliyuncs.com")) return ai.handle(r);
        if (h.endsWith("aliyuncs.com") && h.startsWith("mt.")) return pages.machineTranslation(r);
        if (h.endsWith("microsoft.com")) return microsoft.handle(r);
        if (h.equals("api.weixin.qq.com")) return weChat.handle(r);
        if (h.equals("h5.cardsite.example") || h.equals("app.cardweb.example")) return pages.cards(r);
        if (h.startsWith("privacy.")) return pages.privacy(r);
        return store.handle(r);
    }
}
