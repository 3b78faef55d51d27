/*
 * Replacement of the app's server and its media storage, for runs and tests on this machine (JDK HTTP server
 * on a loopback port; the real servers can't be had). Point Config.API_HOST and Config.MEDIA_HOST at url().
 * - POST App/QiNiu.aspx (form or query: action=getuploadtoken, signature = upper-case hex MD5 of the salt and
 *   the hour yyyyMMddHH, as the app signs): answers {"data": token}; a wrong signature gets 403.
 * - POST / with header "Authorization: UpToken <token>", query name=<file name>, body = the file: stores the file
 *   under its hash and answers {"name", "hash", "type", "size"} computed from it; a token it did not issue gets 401.
 * - GET <key>: the stored file; GET <key>?vframe/png/offset/N: a plain PNG frame (a renderer stand-in: one solid
 *   colour made from the key and the offset); 404 for an unknown key.
 * Start by hand: java stubs/com/qiniu/server/MediaServer.java [port]
 */
package com.qiniu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MediaServer {

    /** The salt the app signs its calls with. */
    public static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private MediaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static MediaServer start() throws IOException {
        return new MediaServer(0);
    }

    public static MediaServer start(int port) throws IOException {
        return new MediaServer(port);
    }

    /** The base URL, ending in "/", for both the API host and the media host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stores a file under a key, as an upload would, so that GET key and its frames answer it. */
    public void store(String key, byte[] data) {
        files.put(key, data);
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/App/QiNiu.aspx")) {
                Map<String, String> params = parse(query);
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                if (!"getuploadtoken".equals(params.get("action"))
                        || !signature(new SimpleDateFormat("yyyyMMddHH").format(new Date())).equals(params.get("signature"))) {
                    send(exchange, 403, "application/json", "{\"error\":\"bad signature\"}");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, "application/json", "{\"data\":\"" + token + "\"}");
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("UpToken ") || !tokens.contains(auth.substring(8))) {
                    send(exchange, 401, "application/json", "{\"error\":\"bad token\"}");
                    return;
                }
                String hash = hex(MessageDigest.getInstance("SHA-1").digest(body));
                files.put(hash, body);
                String name = parse(query).getOrDefault("name", hash);
                send(exchange, 200, "application/json", "{\"name\":\"" + name.replace("\"", "") + "\",\"hash\":\"" + hash
                        + "\",\"type\":\"" + type(body) + "\",\"size\":" + body.length + "}");
            } else if ("GET".equals(exchange.getRequestMethod()) && files.containsKey(path.substring(1))) {
                String key = path.substring(1);
                if (query != null && query.startsWith("vframe/png/offset/")) {
                    send(exchange, 200, "image/png", png(16, 16, (key + query).hashCode()));
                } else {
                    send(exchange, 200, type(files.get(key)), files.get(key));
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The signature the app sends for the given hour (yyyyMMddHH). */
    public static String signature(String hour) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest((TOKEN_SALT + hour).getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String type(byte[] data) {
        if (data.length >= 8 && new String(data, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp")) return "video/mp4";
        if (data.length >= 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (data.length >= 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (data.length >= 3 && (new String(data, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3") || (data[0] & 0xff) == 0xff && (data[1] & 0xe0) == 0xe0)) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = new byte[4 + data.length];
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, typed, 0, 4);
        System.arraycopy(data, 0, typed, 4, data.length);
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        MediaServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Serving on " + server.url() + " ; start the app with -Dsellalio.apiHost=" + server.url()
                + " -Dsellalio.mediaHost=" + server.url());
    }
}
