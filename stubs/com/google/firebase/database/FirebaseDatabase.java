// Stand-in for Firebase Realtime Database: one in-memory JSON tree per process. Value listeners get
// the data at their path when added and after every change to it (a write at, below or above that
// path), posted to the main looper; ".info/connected" is always true.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StubSettings;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /** The tree: nested TreeMaps whose leaves are String, Boolean, Long or Double; null when empty. */
    private Object root;
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private long pushes;

    public static FirebaseDatabase getInstance() {
        StubSettings.load();
        return INSTANCE;
    }

    /** Empties the tree and drops every listener and denied path. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            INSTANCE.listeners.clear();
            INSTANCE.denied.clear();
        }
    }

    /** Reads at or below path are refused: listeners there get onCancelled("Permission denied"). */
    public static void denyReads(String path) {
        synchronized (INSTANCE) {
            INSTANCE.denied.add(join("", path));
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    static String join(String path, String child) {
        // Key characters are not checked; Firebase throws on '.', '#', '$', '[' or ']' in a child
        // path.
        String c = child.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return path.isEmpty() ? c : c.isEmpty() ? path : path + "/" + c;
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** The node at keys below node, or null. */
    static Object at(Object node, String[] keys) {
        for (String key : keys) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    /** A value as stored: maps become child nodes, numbers Long (or Double if fractional). */
    private static Object normalize(Object value, long now) {
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value)) return now;
            Map<String, Object> out = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue(), now);
                if (child != null) out.put(String.valueOf(e.getKey()), child);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? (Object) ((Number) value).longValue() : (Object) d;
        }
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // A List is refused here; Firebase stores one as children keyed 0, 1, 2 and so on.
        throw new IllegalArgumentException("Cannot store a " + value.getClass().getName());
    }

    /** Puts value at keys[i..] below node and returns the new node (null once empty). */
    private static Object write(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        @SuppressWarnings("unchecked")
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = write(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    synchronized Object get(String path) {
        return path.equals(".info/connected") ? Boolean.TRUE : copy(at(root, keys(path)));
    }

    synchronized void set(String path, Object value) {
        Object stored = normalize(value, System.currentTimeMillis());
        List<Map.Entry<String, ValueEventListener>> watching = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Map.Entry<String, ValueEventListener> reg : listeners) {
            if (related(reg.getKey(), path)) {
                watching.add(reg);
                before.add(get(reg.getKey()));
            }
        }
        root = write(root, keys(path), 0, stored);
        for (int i = 0; i < watching.size(); i++) {
            Object after = get(watching.get(i).getKey());
            if (!Objects.equals(before.get(i), after)) deliver(watching.get(i), after, false);
        }
    }

    /** Push keys: 8 characters of time then 10 of a counter, so they sort in push order. */
    synchronized String pushKey() {
        // Firebase's push keys have 20 characters, the last 12 random; these have 18 and end in a
        // counter.
        long time = System.currentTimeMillis(), n = ++pushes;
        StringBuilder key = new StringBuilder();
        for (int i = 7; i >= 0; i--) key.append(PUSH_CHARS.charAt((int) (time >>> (6 * i)) & 63));
        for (int i = 9; i >= 0; i--) key.append(PUSH_CHARS.charAt((int) (n >>> (6 * i)) & 63));
        return key.toString();
    }

    synchronized void listen(String path, ValueEventListener listener, boolean once) {
        Map.Entry<String, ValueEventListener> reg = new AbstractMap.SimpleEntry<>(path, listener);
        if (!once) listeners.add(reg);
        deliver(reg, get(path), once);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    private void deliver(Map.Entry<String, ValueEventListener> reg, Object value, boolean once) {
        boolean refused = false;
        for (String d : denied) refused |= reg.getKey().equals(d) || reg.getKey().startsWith(d + "/");
        if (refused) listeners.remove(reg);
        boolean cancel = refused;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!once && !cancel && !listeners.contains(reg)) return;
            }
            if (cancel) reg.getValue().onCancelled(new DatabaseError("Permission denied"));
            else reg.getValue().onDataChange(new DataSnapshot(new DatabaseReference(this, reg.getKey()), value));
        });
    }
}
