/*
 * Maps each request's host and path to a key and a file under dir. Multipart uploads are kept as
 * numbered part files under .uploads/<uploadId> until complete joins them or DELETE removes them.
 * byUrl, put, read and delete reach the same files directly.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the object storage the app reaches through the OSS Android SDK and plain
 * downloads (Alibaba OSS buckets, the storage, media and export hosts): objects are files in a
 * folder, addressed by key whatever the host. Serves PUT, GET, HEAD and DELETE of objects and
 * the SDK's multipart upload (initiate, upload part, list parts, complete, abort).
 */
final class ObjectStore {
    private static final String[] BUCKETS = {"example-bucket", "chimenote-beijing"};
    private final File dir;
    private final Log log;

    ObjectStore(File dir, Log log) {
        this.dir = dir;
        this.log = log;
        dir.mkdirs();
    }

    /**
     * No request signature or credentials are checked, unlike OSS, which rejects unsigned
     * requests.
     */
    Http.Response handle(Http.Request r) throws IOException {
        String key = key(r.host, r.path);
        Map<String, String> q = new TreeMap<>();
        Http.decodeForm(r.query, q);
        if (key.isEmpty() || key.contains("..")) return xmlError(400, "InvalidObjectName", key);
        String upload = q.get("uploadId");
        switch (r.method) {
            case "POST":
                if (q.containsKey("uploads")) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    new File(dir, ".uploads/" + id).mkdirs();
                    Files.writeString(new File(dir, ".uploads/" + id + "/key").toPath(), key);
                    return xml("InitiateMultipartUploadResult", "<Bucket>" + bucket(r.host) + "</Bucket><Key>" + key
                            + "</Key><UploadId>" + id + "</UploadId>");
                }
                if (upload != null) return complete(r, key, upload);
                break;
            case "PUT":
                if (upload != null) {
                    File parts = new File(dir, ".uploads/" + upload);
                    if (!parts.isDirectory()) return xmlError(404, "NoSuchUpload", upload);
                    Files.write(new File(parts, q.get("partNumber")).toPath(), r.body);
                    return ok(etag(r.body));
                }
                File f = file(key);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), r.body);
                log.add("object stored: " + key + " (" + r.body.length + " bytes)");
                return ok(etag(r.body));
            case "GET":
            case "HEAD":
                if (upload != null) return listParts(r, key, upload);
                // The Range header is ignored and the whole object is returned, where OSS would
                // serve only the asked byte range.
                byte[] data = read(key);
                if (data == null) return xmlError(404, "NoSuchKey", key);
                return new Http.Response(200, type(key), data).with("ETag", etag(data));
            case "DELETE":
                if (upload != null) {
                    deleteTree(new File(dir, ".uploads/" + upload));
                } else {
                    delete(key);
                }
                return new Http.Response(204, "text/plain", new byte[0]);
            default:
        }
        return xmlError(405, "MethodNotAllowed", r.method);
    }

    /** The object a URL names, or null. */
    byte[] byUrl(String url) throws IOException {
        URI u = URI.create(url.replace(" ", "%20"));
        return read(key(u.getHost(), u.getRawPath()));
    }

    void put(String key, byte[] data) throws IOException {
        File f = file(key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    void delete(String key) {
        if (!key.isEmpty() && !key.contains("..") && file(key).delete()) log.add("object deleted: " + key);
    }

    byte[] read(String key) throws IOException {
        File f = file(key);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private File file(String key) {
        return new File(dir, key);
    }

    /** The object key: the path without its slash, the export prefix or a path-style bucket. */
    private static String key(String host, String rawPath) {
        String k = URLDecoder.decode(rawPath == null ? "" : rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        k = k.replaceFirst("^/+", "").replaceFirst("^export-api/", "");
        for (String b : BUCKETS) if (k.startsWith(b + "/") && !String.valueOf(host).startsWith(b + ".")) k = k.substring(b.length() + 1);
        return k;
    }

    private static String bucket(String host) {
        for (String b : BUCKETS) if (host.startsWith(b + ".")) return b;
        return host.split("\\.")[0];
    }

    private Http.Response complete(Http.Request r, String key, String upload) throws IOException {
        File parts = new File(dir, ".uploads/" + upload);
        if (!parts.isDirectory()) return xmlError(404, "NoSuchUpload", upload);
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        // Parts are joined in the order the request lists them, and the listed ETags are not
        // checked against the stored parts as OSS checks them.
        Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(r.text());
        while (m.find()) {
            File part = new File(parts, m.group(1));
            if (!part.isFile()) return xmlError(400, "InvalidPart", m.group(1));
            all.write(Files.readAllBytes(part.toPath()));
        }
        byte[] data = all.toByteArray();
        put(key, data);
        deleteTree(parts);
        log.add("object stored by multipart upload: " + key + " (" + data.length + " bytes)");
        // The ETag is the MD5 of the whole object, whereas OSS gives a multipart object an ETag of
        // a different form.
        return xml("CompleteMultipartUploadResult", "<Location>" + r.scheme + "://" + r.host + "/" + key + "</Location><Bucket>"
                + bucket(r.host) + "</Bucket><Key>" + key + "</Key><ETag>" + etag(data) + "</ETag>");
    }

    private Http.Response listParts(Http.Request r, String key, String upload) throws IOException {
        File parts = new File(dir, ".uploads/" + upload);
        if (!parts.isDirectory()) return xmlError(404, "NoSuchUpload", upload);
        StringBuilder b = new StringBuilder("<Bucket>" + bucket(r.host) + "</Bucket><Key>" + key + "</Key><UploadId>" + upload
                + "</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>0</NextPartNumberMarker>"
                + "<MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
        // The listing is never paged: every part comes back at once, with a fixed LastModified and
        // IsTruncated false.
        Map<Integer, File> sorted = new TreeMap<>();
        for (File f : parts.listFiles()) if (f.getName().matches("\\d+")) sorted.put(Integer.valueOf(f.getName()), f);
        for (Map.Entry<Integer, File> e : sorted.entrySet()) {
            byte[] d = Files.readAllBytes(e.getValue().toPath());
            b.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>2024-01-01T00:00:00.000Z</LastModified><ETag>")
                    .append(etag(d)).append("</ETag><Size>").append(d.length).append("</Size></Part>");
        }
        return xml("ListPartsResult", b.toString());
    }

    private static Http.Response ok(String etag) {
        return new Http.Response(200, "text/plain", new byte[0]).with("ETag", etag)
                .with("x-oss-request-id", UUID.randomUUID().toString());
    }

    private static Http.Response xml(String root, String inner) {
        return Http.Response.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + inner + "</" + root + ">")
                .with("x-oss-request-id", UUID.randomUUID().toString());
    }

    private static Http.Response xmlError(int status, String code, String what) {
        return Http.Response.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + code + ": " + what + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>")
                .with("x-oss-request-id", UUID.randomUUID().toString());
    }

    static String etag(byte[] data) {
        try {
            return "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(data)) + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".wav")) return "audio/wav";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".m4a")) return "audio/mp4";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (k.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
