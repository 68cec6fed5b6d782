package standin;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in servers' view of one HTTP exchange: a parsed request and the reply built for it. */
final class Http {
    private Http() {
    }

    /** One multipart/form-data part. */
    static final class Part {
        final String name, fileName, type;
        final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Request {
        final String method, scheme, host, path, query;
        final int port;
        final Map<String, String> headers;
        final byte[] body;
        private Map<String, String> params;
        private Map<String, Part> parts;
        private Map<String, Object> json;

        Request(String method, String scheme, String host, int port, String path, String query,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.scheme = scheme;
            this.host = host;
            this.port = port;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A query parameter, a url-encoded form field or a multipart text part. */
        String param(String name) {
            if (params == null) {
                params = new LinkedHashMap<>();
                decodeForm(query, params);
                String type = String.valueOf(header("content-type"));
                if (type.startsWith("application/x-www-form-urlencoded")) decodeForm(text(), params);
            }
            String v = params.get(name);
            if (v == null && part(name) != null && part(name).fileName == null) v = part(name).text();
            return v;
        }

        Map<String, Object> json() {
            if (json == null) {
                try {
                    json = Json.object(text());
                } catch (RuntimeException e) {
                    json = new LinkedHashMap<>();
                }
            }
            return json;
        }

        /** The first JSON field present among the given names, as text; null when none is. */
        String field(String... names) {
            for (String n : names) {
                Object v = json().get(n);
                if (v != null) return v instanceof Double && (Double) v == Math.rint((Double) v)
                        ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
            }
            return null;
        }

        Part part(String name) {
            if (parts == null) {
                parts = new LinkedHashMap<>();
                String type = String.valueOf(header("content-type"));
                int b = type.indexOf("boundary=");
                if (type.startsWith("multipart/") && b >= 0) splitParts(type.substring(b + 9).replace("\"", ""));
            }
            return parts.get(name);
        }

        private void splitParts(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headEnd);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attribute(head, "name"), file = attribute(head, "filename"), type = null;
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                if (name != null) parts.put(name, new Part(name, file, type, data));
                at = next;
            }
        }

        private static String attribute(String head, String key) {
            int k = head.indexOf("; " + key + "=\"");
            if (k < 0) return null;
            int s = k + key.length() + 4;
            return head.substring(s, head.indexOf('"', s));
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Response with(String header, String value) {
            headers.put(header, value);
            return this;
        }

        static Response json(Object value) {
            return json(200, value);
        }

        static Response json(int status, Object value) {
            return new Response(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String type, String text) {
            return new Response(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Response notFound(Request r) {
            return text(404, "text/plain; charset=utf-8", "no such resource: " + r.method + " " + r.host + r.path);
        }
    }

    static byte[] concat(byte[]... chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] c : chunks) out.writeBytes(c);
        return out.toByteArray();
    }
}
