package com.lannotor.stubs;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's data, in memory: named tables of rows (maps), seeded from seed.json.
 * Every endpoint reads and writes these tables; nothing is kept between runs.
 */
public class State {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    State() {
        InputStream in = State.class.getResourceAsStream("seed.json");
        if (in != null) {
            Map<String, List<Map<String, Object>>> seed = StubServer.GSON.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            tables.putAll(seed);
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The rows of a table whose column equals the value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(column)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> first(String table, String column, Object value) {
        List<Map<String, Object>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row built from alternating keys and values, and returns it. */
    public synchronized Map<String, Object> insert(String table, Object... keysAndValues) {
        Map<String, Object> row = row(keysAndValues);
        table(table).add(row);
        return row;
    }

    /** The time now as the app's records show it (yyyy-MM-dd HH:mm:ss). */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A map from alternating keys and values: the reply shapes are built with it. */
    public static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return row;
    }
}
