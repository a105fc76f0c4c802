/* Stand-in for Cloud Firestore: the in-memory document store behind FirebaseFirestore (not a class of
 * the real library). Documents by their full path, in path order; values as Firestore keeps them:
 * whole numbers as Long, other numbers as Double, maps, lists, strings, booleans; objects through
 * their getters and public fields. */
package com.google.firebase.firestore;

import com.google.firebase.StandInBeans;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FirestoreStore {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();

    static String autoId() {
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> d = docs.get(path);
        return d == null ? null : deepCopy(d);
    }

    synchronized void write(String path, Map<String, Object> data) {
        docs.put(path, deepCopy(data));
    }

    synchronized boolean merge(String path, Map<String, Object> fields, boolean mustExist) {
        Map<String, Object> d = docs.get(path);
        if (d == null) {
            if (mustExist) {
                return false;
            }
            d = new LinkedHashMap<>();
            docs.put(path, d);
        }
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String[] keys = e.getKey().split("\\.");
            Map<String, Object> target = d;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = target.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    target.put(keys[i], next);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) next;
                target = m;
            }
            target.put(keys[keys.length - 1], deepCopyValue(e.getValue()));
        }
        return true;
    }

    synchronized void delete(String path) {
        docs.remove(path);
    }

    /** Paths of the documents directly in a collection, in id order. */
    synchronized List<String> list(String collectionPath) {
        List<String> out = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (String p : docs.tailMap(prefix).keySet()) {
            if (!p.startsWith(prefix)) {
                break;
            }
            if (p.indexOf('/', prefix.length()) < 0) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- conversion between app objects and stored values

    static Map<String, Object> toMap(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Object v = encode(data);
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) v;
        return m;
    }

    static Object encode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        // Short and Byte are widened to Long here; the real mapper rejects numbers of those types.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float || o instanceof Double) {
            return ((Number) o).doubleValue();
        }
        // A Character becomes a one-letter String here, whereas the real mapper rejects Characters
        // and asks for Strings.
        if (o instanceof Character) {
            return String.valueOf(o);
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof DocumentReference || o instanceof java.util.Date) {
            return o;
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Non-string map keys are turned into strings with String.valueOf here; the real
                // mapper rejects maps whose keys are not strings.
                m.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return m;
        }
        if (o instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<?>) o) {
                l.add(encode(x));
            }
            return l;
        }
        // Arrays are stored as lists here, while the real mapper refuses to serialize arrays and
        // asks for Lists.
        if (o.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            int n = java.lang.reflect.Array.getLength(o);
            for (int i = 0; i < n; i++) {
                l.add(encode(java.lang.reflect.Array.get(o, i)));
            }
            return l;
        }
        Map<String, Object> m = new TreeMap<>();
        for (Map.Entry<String, Object> e : StandInBeans.properties(o, RuntimeException::new).entrySet()) {
            m.put(e.getKey(), encode(e.getValue()));
        }
        return m;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        return cls.cast(StandInBeans.decode(data, cls, RuntimeException::new));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> deepCopy(Map<String, Object> m) {
        return (Map<String, Object>) deepCopyValue(m);
    }

    private static Object deepCopyValue(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), deepCopyValue(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) {
                out.add(deepCopyValue(x));
            }
            return out;
        }
        return v;
    }
}
