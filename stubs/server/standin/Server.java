/*
 * Accepts loopback connections, each on its own daemon thread, and turns each CONNECT tunnel into
 * TLS. It parses every request, hands it to the router and writes back the response, or switches
 * the connection to a WebSocket. It tracks open sockets so drop() can cut them while the listener
 * keeps accepting.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the network between the app and its outside servers: an HTTP/1.1 server on
 * 127.0.0.1 that the JVM uses as its HTTP and HTTPS proxy. It takes absolute-URI requests
 * (plain HTTP), CONNECT tunnels (answered 200, then TLS with a certificate for the tunnel's host)
 * and WebSocket upgrades, and hands each request to the router by host and path.
 */
final class Server {
    interface Router {
        Http.Response handle(Http.Request request) throws Exception;

        /** The listener for a WebSocket upgrade on this request, or null to refuse it. */
        WebSocket.Listener socket(Http.Request request);
    }

    private final ServerSocket listener;
    private final Router router;
    private final Tls tls;
    private final Log log;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    final int port;

    Server(int preferredPort, Router router, Tls tls, Log log) throws IOException {
        this.router = router;
        this.tls = tls;
        this.log = log;
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        try {
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), preferredPort));
        } catch (IOException taken) {
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }
        listener = s;
        port = s.getLocalPort();
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        drop();
    }

    /** Cuts every open connection, as a dropped network does; the server goes on listening. */
    void drop() {
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!listener.isClosed()) log.add("accept failed: " + e);
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream raw = s.getInputStream();
            String first = readLine(raw);
            if (first == null) return;
            if (first.startsWith("CONNECT ")) {
                String target = first.split(" ")[1];
                for (String h = readLine(raw); h != null && !h.isEmpty(); h = readLine(raw)) {
                    // proxy headers are not needed
                }
                OutputStream o = s.getOutputStream();
                o.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                o.flush();
                int colon = target.lastIndexOf(':');
                String host = target.substring(0, colon);
                int port = Integer.parseInt(target.substring(colon + 1));
                SSLSocket ssl = tls.wrap(s, host);
                ssl.startHandshake();
                exchange(new BufferedInputStream(ssl.getInputStream()), new BufferedOutputStream(ssl.getOutputStream()),
                        "https", host, port, null);
            } else {
                exchange(new BufferedInputStream(raw), new BufferedOutputStream(s.getOutputStream()), "http", null, 0, first);
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away or sent something that is not HTTP
        } finally {
            open.remove(s);
        }
    }

    /** Serves requests on one connection until it closes or asks to. */
    private void exchange(InputStream in, OutputStream out, String scheme, String tunnelHost, int tunnelPort, String first)
            throws IOException {
        while (true) {
            String line = first != null ? first : readLine(in);
            first = null;
            if (line == null) return;
            if (line.isEmpty()) continue;
            String[] rl = line.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            String host = tunnelHost, target = rl[1];
            int port = tunnelPort;
            if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("ws://")) {
                URI u = URI.create(target);
                host = u.getHost();
                port = u.getPort() > 0 ? u.getPort() : 80;
                target = u.getRawPath() + (u.getRawQuery() != null ? "?" + u.getRawQuery() : "");
            } else if (host == null) {
                String hh = headers.getOrDefault("host", "localhost");
                int c = hh.lastIndexOf(':');
                host = c > 0 && !hh.endsWith("]") ? hh.substring(0, c) : hh;
                port = c > 0 ? Integer.parseInt(hh.substring(c + 1)) : 80;
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
            Http.Request r = new Http.Request(rl[0], scheme, host.toLowerCase(), port, path, query, headers, body);
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                upgrade(r, in, out);
                return;
            }
            Http.Response resp;
            try {
                resp = router.handle(r);
            } catch (Exception e) {
                log.add("error in " + r.method + " " + host + path + ": " + e);
                resp = Http.Response.text(500, "text/plain; charset=utf-8", String.valueOf(e));
            }
            log.add(r.method + " " + scheme + "://" + host + path + " -> " + resp.status);
            write(out, resp, !"HEAD".equals(r.method));
            // Only a request header Connection: close ends the connection here, so an HTTP/1.0
            // request without keep-alive is kept open and served further, unlike a standard
            // HTTP/1.1 server, which closes such a connection after its response.
            if ("close".equalsIgnoreCase(headers.get("connection"))) return;
        }
    }

    private void upgrade(Http.Request r, InputStream in, OutputStream out) throws IOException {
        WebSocket.Listener l = router.socket(r);
        log.add("WebSocket " + r.host + r.path + (l == null ? " refused" : " opened"));
        if (l == null) {
            write(out, Http.Response.notFound(r), true);
            return;
        }
        String accept;
        try {
            // The handshake accepts any request marked Upgrade: websocket without checking
            // Sec-WebSocket-Version or the Connection header, which a standard WebSocket server
            // requires; the accept value is the standard SHA-1 of key plus fixed GUID,
            // Base64-encoded.
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (r.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        new WebSocket(in, out, l).run();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are ignored
                    }
                    return b.toByteArray();
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
    }

    private static void write(OutputStream out, Http.Response r, boolean withBody) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        // Content-Type and Content-Length are sent on every response, 204 included, where a
        // standard server sends no Content-Length; a HEAD reply keeps the full length but leaves
        // out the body.
        h.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length).append("\r\n");
        r.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (withBody) out.write(r.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 409: return "Conflict";
            // A status not listed gets the phrase OK below 400 and Error from 400 up, so 500 reads
            // Error rather than the standard Internal Server Error.
            default: return status < 400 ? "OK" : "Error";
        }
    }

    /** Reads one CRLF-terminated line byte by byte, so nothing past it is consumed; null at end of stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
