// Stand-in for Firebase Realtime Database's snapshot: a copy of the data at a path when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, FirebaseDatabase.at(value, FirebaseDatabase.keys(FirebaseDatabase.join("", path))));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    /** String, Boolean, Long, Double or a Map of child nodes; null when there is no data. */
    public Object getValue() {
        return value;
    }

    /** The value if it is of that type (String, Boolean, Long, Map...), otherwise null. */
    public <T> T getValue(Class<T> valueType) {
        // Nothing is converted: a Long asked as Integer gives null, where Firebase converts it.
        return valueType.isInstance(value) ? valueType.cast(value) : null;
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
