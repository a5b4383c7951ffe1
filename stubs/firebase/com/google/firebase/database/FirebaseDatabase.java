// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// used because Firebase is not served by any registry reachable here. It keeps one JSON tree in
// memory, seeded from the file named by the system property "firebase.seed"
// (default stubs/data/firebase.json), and calls listeners on the Android main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();

    /** Children are ordered like Firebase orders keys: 32-bit integer keys first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a), ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    /** Runs a callback on the Android main thread, as Firebase does. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static FirebaseDatabase instance;

    /** The whole tree: a Map for a node, or Long, Double, String, Boolean; null when empty. */
    private Object data;
    private final List<Registration> listeners = new ArrayList<>();

    FirebaseDatabase(Object data) {
        this.data = data;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // This reads the whole tree from a local JSON file and keeps it only in memory for the
            // life of the process. Firebase instead needs an initialized app and syncs writes with
            // its server; here no write is sent anywhere.
            instance = new FirebaseDatabase(loadSeed(new File(System.getProperty("firebase.seed", "stubs/data/firebase.json"))));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    static Object loadSeed(File file) {
        if (!file.isFile()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return toPlain(JsonParser.parseReader(reader));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read Firebase seed " + file + ": " + e.getMessage(), e);
        }
    }

    /** Copy of the value at path, in the tree's own form. */
    synchronized Object read(List<String> path) {
        Object node = data;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores value (already plain, null removes) at path and tells every listener whose data changed. */
    synchronized void write(List<String> path, Object value) {
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : listeners) {
            if (startsWith(r.path, path) || startsWith(path, r.path)) {
                affected.add(r);
                before.add(read(r.path));
            }
        }
        data = put(data, path, 0, value);
        for (int i = 0; i < affected.size(); i++) {
            Registration r = affected.get(i);
            Object now = read(r.path);
            if (!Objects.equals(before.get(i), now)) {
                fire(r, now);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        listeners.add(r);
        fire(r, read(path));
    }

    private void fire(final Registration r, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(r.path.isEmpty() ? null : r.path.get(r.path.size() - 1), value);
        post(new Runnable() {
            @Override
            public void run() {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? castMap(node) : new TreeMap<String, Object>(KEY_ORDER);
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : castMap(node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** Any Java object to the tree's form: objects and arrays become ordered maps, whole numbers Long. */
    static Object toPlain(Object value) {
        if (value == null) return null;
        // Gson turns an object's fields into JSON, private ones included. Firebase's own mapper
        // reads only public fields and getters, so the same object can store other properties here
        // than with Firebase.
        JsonElement json = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        return toPlain(json);
    }

    private static Object toPlain(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal number = p.getAsBigDecimal();
            try {
                return number.stripTrailingZeros().longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = toPlain(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                Object child = toPlain(e.getValue());
                if (child != null) map.put(e.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** Splits a child path like "a/b" into its keys. */
    static List<String> split(String pathString) {
        List<String> keys = new ArrayList<>();
        // Keys are not checked here for '.', '#', '$', '[' or ']'; Firebase rejects such a path
        // with an exception.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
