package com.lannotor.stubs;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the stand-in server: its query, JSON, form or multipart parameters, and files. */
public class Request {
    public final String method;
    public final String path;
    /** Every parameter: query first, then the body's (JSON object, form or multipart text parts). */
    public final Map<String, Object> params = new LinkedHashMap<>();
    /** Multipart file parts by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        parseForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            Map<String, Object> json = StubServer.GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
            params.putAll(json);
        } else if (!text.isEmpty()) {
            parseForm(text);
        }
    }

    /** A parameter as text ("" when absent); whole numbers that JSON made doubles lose their ".0". */
    public String get(String name) {
        Object v = params.get(name);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v).trim();
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double getDouble(String name, double fallback) {
        try {
            return Double.parseDouble(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The path segment at index i (0 = first). */
    public String segment(int i) {
        String[] parts = path.split("/");
        return i < parts.length ? parts[i] : "";
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : latin.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(key + "=\"");
        if (at < 0) {
            return "";
        }
        int from = at + key.length() + 2;
        return head.substring(from, head.indexOf('"', from));
    }
}
