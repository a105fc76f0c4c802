/* Stand-in for Cloud Firestore: a document's data as read (null data: no such document). */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference ref;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirestoreStore.deepCopy(data);
    }

    public boolean contains(String field) {
        // A field stored as null counts as absent here, while the real library reports a present
        // null field as contained.
        return get(field) != null;
    }

    /** The field's value; a dotted name reaches into maps. */
    public Object get(String field) {
        Object v = data;
        for (String k : field.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<?, ?>) v).get(k);
        }
        return v;
    }

    public String getString(String field) {
        return (String) castOrFail(field, String.class);
    }

    public Long getLong(String field) {
        Number n = (Number) castOrFail(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public Double getDouble(String field) {
        Number n = (Number) castOrFail(field, Number.class);
        return n == null ? null : n.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) castOrFail(field, Boolean.class);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : FirestoreStore.toObject(data, valueType);
    }

    private Object castOrFail(String field, Class<?> type) {
        Object v = get(field);
        if (v != null && !type.isInstance(v)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return v;
    }
}
