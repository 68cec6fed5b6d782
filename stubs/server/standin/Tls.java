package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the outside servers' TLS certificates: a stand-in certificate authority and a
 * server key, made once with the JDK's keytool in a temp folder; the certificate for the hosts
 * the app names is signed at once, any other host's (with its parent domain, as a bucket host's
 * client may check the endpoint's name) on its first CONNECT. The trust store holds the authority alone.
 */
final class Tls {
    static final String PASSWORD = "standin";
    final File trustStore;
    private final File dir;
    private final PrivateKey key;
    private final X509Certificate authority;
    private final List<String> known;
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    static synchronized Tls prepare(List<String> knownHosts) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"),
                "standin-tls-" + Integer.toHexString(String.join(",", knownHosts).hashCode()));
        if (!new File(dir, "trust.p12").exists()) {
            File tmp = Files.createTempDirectory("standin-tls").toFile();
            keytool(tmp, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Stand-in CA",
                    "-ext", "bc:c", "-validity", "3650", "-keystore", "ca.p12");
            keytool(tmp, "-genkeypair", "-alias", "leaf", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stand-in",
                    "-validity", "3650", "-keystore", "leaf.p12");
            keytool(tmp, "-certreq", "-alias", "leaf", "-keystore", "leaf.p12", "-file", "leaf.csr");
            sign(tmp, "known.cer", knownHosts);
            try (FileOutputStream out = new FileOutputStream(new File(tmp, "trust.p12"))) {
                KeyStore trust = KeyStore.getInstance("PKCS12");
                trust.load(null, null);
                trust.setCertificateEntry("standin-ca", load(tmp, "ca.p12").getCertificate("ca"));
                trust.store(out, PASSWORD.toCharArray());
            } catch (Exception e) {
                throw new IOException(e);
            }
            try {
                Files.move(tmp.toPath(), dir.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                if (!new File(dir, "trust.p12").exists()) throw e;
            }
        }
        return new Tls(dir, knownHosts);
    }

    private Tls(File dir, List<String> known) throws IOException {
        this.dir = dir;
        this.known = known;
        this.trustStore = new File(dir, "trust.p12");
        try {
            key = (PrivateKey) load(dir, "leaf.p12").getKey("leaf", PASSWORD.toCharArray());
            authority = (X509Certificate) load(dir, "ca.p12").getCertificate("ca");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Turns the tunnel's socket into the server side of a TLS connection for this host. */
    SSLSocket wrap(Socket s, String host) throws IOException {
        SSLSocket ssl = (SSLSocket) context(host).getSocketFactory().createSocket(s, host, s.getPort(), true);
        ssl.setUseClientMode(false);
        return ssl;
    }

    private SSLContext context(String host) throws IOException {
        // Every host is served with the same private key, and only the certificate differs. All
        // known hosts share the one certificate that lists them all, unlike real servers, which
        // each hold their own key and certificate.
        String name = known.contains(host) ? "known.cer" : "host-" + host.replaceAll("[^a-zA-Z0-9.-]", "_") + ".cer";
        SSLContext ctx = contexts.get(name);
        if (ctx != null) return ctx;
        synchronized (this) {
            // The parent is everything after the first dot, for example example-bucket.oss.example
            // gives oss.example, and it is added only if it still holds a dot. So a.b gets no b
            // entry, and an undotted host gets itself alone.
            String parent = host.substring(host.indexOf('.') + 1);
            if (!new File(dir, name).exists()) sign(dir, name, parent.contains(".") ? List.of(host, parent) : List.of(host));
            try (InputStream in = new FileInputStream(new File(dir, name))) {
                Certificate leaf = CertificateFactory.getInstance("X.509").generateCertificate(in);
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("leaf", key, PASSWORD.toCharArray(), new Certificate[]{leaf, authority});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASSWORD.toCharArray());
                ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
            } catch (Exception e) {
                throw new IOException(e);
            }
            contexts.put(name, ctx);
            return ctx;
        }
    }

    private static void sign(File dir, String out, List<String> hosts) throws IOException {
        List<String> san = new ArrayList<>();
        for (String h : hosts) san.add(h.matches("[0-9.]+") ? "ip:" + h : "dns:" + h);
        keytool(dir, "-gencert", "-alias", "ca", "-keystore", "ca.p12", "-infile", "leaf.csr", "-outfile", out, "-rfc",
                "-validity", "825", "-ext", "SAN=" + String.join(",", san), "-ext", "eku=serverAuth");
    }

    private static KeyStore load(File dir, String name) throws IOException {
        try (InputStream in = new FileInputStream(new File(dir, name))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            return ks;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void keytool(File dir, String... args) throws IOException {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-noprompt"));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        try {
            if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + output);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
