/* Stand-in for the Firebase Realtime Database: the in-memory tree behind FirebaseDatabase (not a class
 * of the real library). A node is null (nothing), a String, Long, Double or Boolean, or a non-empty
 * map of children in the database's key order (integer keys first, by value, then the others by
 * text). Nodes are never changed once in the tree (a write copies the maps on its path), so a
 * snapshot keeps what it read. Listeners are told on the main looper, child events before values. */
package com.google.firebase.database;

import com.google.firebase.StandInBeans;
import com.google.firebase.StandInTasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DatabaseTree {
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib) != 0 ? ia.compareTo(ib) : a.compareTo(b);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] pushSuffix = new int[12];

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final List<String> path;
        final DatabaseReference ref;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;

        Registration(Query q, ValueEventListener v, ChildEventListener c) {
            path = q.path;
            ref = q.getRef();
            valueListener = v;
            childListener = c;
        }
    }

    // ---- paths and keys

    static Integer intKey(String k) {
        if (k.isEmpty() || k.length() > 11 || (k.length() > 1 && (k.charAt(0) == '0' || k.startsWith("-0")))) {
            return k.equals("0") ? 0 : null;
        }
        try {
            return Integer.parseInt(k);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> parsePath(String pathString) {
        List<String> out = new ArrayList<>();
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) {
                continue;
            }
            for (char c : s.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 32 || c == 127) {
                    throw new DatabaseException("Invalid Firebase Database path: " + pathString
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            out.add(s);
        }
        return out;
    }

    /** 8 characters of the time in milliseconds, then 12 that make keys of the same millisecond unique and ordered. */
    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && pushSuffix[i] == 63) {
                pushSuffix[i--] = 0;
            }
            if (i >= 0) {
                pushSuffix[i]++;
            }
        } else {
            for (int i = 0; i < 12; i++) {
                pushSuffix[i] = RANDOM.nextInt(64);
            }
            lastPushTime = now;
        }
        char[] id = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(pushSuffix[i]);
        }
        return new String(id);
    }

    // ---- reading and writing the tree

    static Object get(Object node, List<String> path) {
        for (String k : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> old = (Map<String, Object>) node;
            m.putAll(old);
        }
        Object child = setAt(m.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            m.remove(path.get(i));
        } else {
            m.put(path.get(i), child);
        }
        return m.isEmpty() ? null : m;
    }

    void write(Map<List<String>, Object> writes) {
        List<Runnable> childEvents = new ArrayList<>();
        List<Runnable> valueEvents = new ArrayList<>();
        synchronized (this) {
            Object oldRoot = root;
            Object newRoot = root;
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                newRoot = setAt(newRoot, w.getKey(), 0, w.getValue());
            }
            root = newRoot;
            for (Registration r : registrations) {
                Object before = get(oldRoot, r.path);
                Object after = get(newRoot, r.path);
                if (before == after || (before != null && before.equals(after))) {
                    continue;
                }
                if (r.valueListener != null) {
                    final DataSnapshot snap = new DataSnapshot(r.ref, after);
                    valueEvents.add(() -> {
                        if (r.active) {
                            r.valueListener.onDataChange(snap);
                        }
                    });
                } else {
                    childEvents.addAll(childDiff(r, before, after));
                }
            }
        }
        for (Runnable e : childEvents) {
            StandInTasks.post(e);
        }
        for (Runnable e : valueEvents) {
            StandInTasks.post(e);
        }
    }

    private static List<Runnable> childDiff(final Registration r, Object before, Object after) {
        Map<?, ?> oldKids = before instanceof Map ? (Map<?, ?>) before : new TreeMap<String, Object>();
        Map<?, ?> newKids = after instanceof Map ? (Map<?, ?>) after : new TreeMap<String, Object>();
        List<Runnable> out = new ArrayList<>();
        for (Map.Entry<?, ?> e : oldKids.entrySet()) {
            if (!newKids.containsKey(e.getKey())) {
                final DataSnapshot snap = new DataSnapshot(r.ref.child((String) e.getKey()), e.getValue());
                out.add(() -> {
                    if (r.active) {
                        r.childListener.onChildRemoved(snap);
                    }
                });
            }
        }
        String prev = null;
        for (Map.Entry<?, ?> e : newKids.entrySet()) {
            final String key = (String) e.getKey();
            final String previous = prev;
            final DataSnapshot snap = new DataSnapshot(r.ref.child(key), e.getValue());
            Object old = oldKids.get(key);
            if (old == null) {
                out.add(() -> {
                    if (r.active) {
                        r.childListener.onChildAdded(snap, previous);
                    }
                });
            } else if (old != e.getValue() && !old.equals(e.getValue())) {
                out.add(() -> {
                    if (r.active) {
                        r.childListener.onChildChanged(snap, previous);
                    }
                });
            }
            prev = key;
        }
        return out;
    }

    void listen(Query q, ValueEventListener listener, boolean once) {
        final Registration r = new Registration(q, listener, null);
        final DataSnapshot snap;
        synchronized (this) {
            snap = new DataSnapshot(r.ref, get(root, r.path));
            if (!once) {
                registrations.add(r);
            }
        }
        StandInTasks.post(() -> {
            if (r.active) {
                listener.onDataChange(snap);
            }
        });
    }

    void listen(Query q, ChildEventListener listener) {
        final Registration r = new Registration(q, null, listener);
        List<Runnable> initial;
        synchronized (this) {
            initial = childDiff(r, null, get(root, r.path));
            registrations.add(r);
        }
        for (Runnable e : initial) {
            StandInTasks.post(e);
        }
    }

    synchronized void unlisten(List<String> path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.path.equals(path) && (r.valueListener == listener || r.childListener == listener)) {
                r.active = false;
                it.remove();
            }
        }
    }

    // ---- conversion of app values into nodes and back

    static Object encode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float || o instanceof Double) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0E15) {
                return (long) d;
            }
            return d;
        }
        // A Character is stored as a one-character string here. The real library's mapper throws a
        // DatabaseException for characters.
        if (o instanceof Character || o instanceof Enum) {
            return o instanceof Enum ? ((Enum<?>) o).name() : String.valueOf(o);
        }
        if (o instanceof Map) {
            TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Non-string keys are turned into text with String.valueOf. The real library
                // throws a DatabaseException for a map with non-string keys.
                String k = String.valueOf(e.getKey());
                // A key holding "/" is split into nested children here. The real setValue rejects
                // it as an invalid key.
                List<String> p = parsePath(k);
                Object v = encode(e.getValue());
                if (v != null && !p.isEmpty()) {
                    m.put(p.get(0), p.size() == 1 ? v : setAt(m.get(p.get(0)), p, 1, v));
                }
            }
            return m.isEmpty() ? null : m;
        }
        // Arrays are written like lists here. The real library throws a DatabaseException and asks
        // for a List instead.
        if (o instanceof Collection || o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (o instanceof Collection) {
                items.addAll((Collection<?>) o);
            } else {
                for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) {
                    items.add(java.lang.reflect.Array.get(o, i));
                }
            }
            TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < items.size(); i++) {
                Object v = encode(items.get(i));
                if (v != null) {
                    m.put(String.valueOf(i), v);
                }
            }
            return m.isEmpty() ? null : m;
        }
        return encode(StandInBeans.properties(o, DatabaseException::new));
    }

    /** A node as the app reads it: maps as HashMap, maps whose keys are mostly the indices 0..n as lists. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> m = (Map<?, ?>) node;
        int max = -1;
        boolean allInts = true;
        for (Object k : m.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) {
                allInts = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (allInts && max < 2 * m.size()) {
            List<Object> l = new ArrayList<>(Arrays.asList(new Object[max + 1]));
            for (Map.Entry<?, ?> e : m.entrySet()) {
                l.set(intKey((String) e.getKey()), toPlain(e.getValue()));
            }
            return l;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) {
            out.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return out;
    }

    static <T> T convert(Object value, Class<T> cls) {
        @SuppressWarnings("unchecked")
        T t = (T) StandInBeans.decode(value, cls, DatabaseException::new);
        return t;
    }
}
