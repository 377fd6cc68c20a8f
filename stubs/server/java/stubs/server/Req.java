package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in server. Parameters are merged from the query string, a form body,
 * a multipart body and a JSON body, so a route reads them the same way whatever the app's
 * Retrofit annotations are. List parameters may come as {@code key[]=a&key[]=b}, {@code key[0]=a},
 * repeated keys, a JSON array or a JSON array written as text.
 */
final class Req {

    /** A file part of a multipart body. */
    static final class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    /** Path without the leading slash and without an optional "api/app/" prefix. */
    final String path;
    final HttpExchange exchange;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    /** Raw body, kept for PUT uploads. */
    byte[] body = new byte[0];
    /** The logged-in user, when the X-Token header names a live session. */
    Store.User user;

    Req(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            body = readAll(exchange.getRequestBody());
            if (type.startsWith("multipart/")) {
                parseMultipart(body, boundary(header("Content-Type")));
            } else if (type.contains("json") || type.isEmpty() || type.startsWith("text/")
                    || type.contains("urlencoded")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    parseJson(text);
                } else {
                    parseForm(text);
                }
            }
            // any other content type is a raw upload, kept in body
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String token() {
        String t = header("X-Token");
        return t == null ? "" : t.trim();
    }

    /** First value of a parameter, or null. */
    String str(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    /** A parameter that is absent, empty or the text "null" counts as missing. */
    boolean has(String key) {
        String v = str(key);
        return v != null && !v.isEmpty() && !v.equals("null");
    }

    int integer(String key, int def) {
        if (!has(key)) return def;
        try {
            return (int) Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Every value of a list parameter; a JSON array sent as text is unpacked. */
    List<String> list(String key) {
        List<String> v = params.get(key);
        if (v == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (String s : v) {
            String t = s.trim();
            if (t.startsWith("[")) {
                try {
                    for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                        out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                    }
                    continue;
                } catch (RuntimeException ignored) {
                    // not JSON: treated as plain text below
                }
            }
            for (String piece : t.split(",")) {
                if (!piece.trim().isEmpty()) out.add(piece.trim());
            }
        }
        return out;
    }

    private void put(String key, String value) {
        int bracket = key.indexOf('[');
        if (bracket > 0 && key.endsWith("]")) key = key.substring(0, bracket);
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String text) {
        if (text.isEmpty()) return;
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    put(e.getKey(), item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
                if (v.getAsJsonArray().size() == 0) params.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
            } else {
                put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] data, String boundary) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(data, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(data, contentStart, content, 0, content.length);
            String name = null, fileName = null, partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.add(new Part(name, fileName, partType, content));
                } else {
                    put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String attr) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parameters as a JSON object, for the log. */
    JsonObject paramsJson() {
        JsonObject o = new JsonObject();
        params.forEach((k, v) -> o.addProperty(k, v.size() == 1 ? v.get(0) : v.toString()));
        return o;
    }
}
