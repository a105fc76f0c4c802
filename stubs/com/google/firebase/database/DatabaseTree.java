/* Stand-in for the Firebase Realtime Database: the in-memory tree behind FirebaseDatabase (not a class
 * of the real library). A node is null (nothing), a String, Long, Double or Boolean, or a non-empty
 * map of children in the database's key order (integer keys first, by value, then the others by
 * text). Nodes are never changed once in the tree (a write copies the maps on its path), so a
 * snapshot keeps what it read. Listeners are told on the main looper, child events before values. */
package com.google.firebase.database;

import com.google.firebase.StandInTasks;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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
        if (o instanceof Character || o instanceof Enum) {
            return o instanceof Enum ? ((Enum<?>) o).name() : String.valueOf(o);
        }
        if (o instanceof Map) {
            TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                String k = String.valueOf(e.getKey());
                List<String> p = parsePath(k);
                Object v = encode(e.getValue());
                if (v != null && !p.isEmpty()) {
                    m.put(p.get(0), p.size() == 1 ? v : setAt(m.get(p.get(0)), p, 1, v));
                }
            }
            return m.isEmpty() ? null : m;
        }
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
        return encode(beanToMap(o));
    }

    private static Map<String, Object> beanToMap(Object o) {
        Map<String, Object> m = new HashMap<>();
        for (Method method : o.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String n = method.getName();
            String prop;
            if (n.startsWith("get") && n.length() > 3) {
                prop = n.substring(3);
            } else if (n.startsWith("is") && n.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                prop = n.substring(2);
            } else {
                continue;
            }
            try {
                m.put(propertyName(prop), method.invoke(o));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize object", e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                try {
                    m.put(f.getName(), f.get(o));
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Could not serialize object", e);
                }
            }
        }
        return m;
    }

    static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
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
        T t = (T) decode(value, cls);
        return t;
    }

    private static Object decode(Object v, Type type) {
        Class<?> cls = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v == null) {
            if (cls.isPrimitive()) {
                return cls == boolean.class ? Boolean.FALSE : decode(0L, cls);
            }
            return null;
        }
        if (cls == Object.class) {
            return v;
        }
        if (cls == String.class) {
            if (v instanceof String) {
                return v;
            }
            throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to String");
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (cls == int.class || cls == Integer.class) return n.intValue();
            if (cls == long.class || cls == Long.class) return n.longValue();
            if (cls == double.class || cls == Double.class) return n.doubleValue();
            if (cls == float.class || cls == Float.class) return n.floatValue();
            if (cls == short.class || cls == Short.class) return n.shortValue();
            if (cls == byte.class || cls == Byte.class) return n.byteValue();
        }
        if ((cls == boolean.class || cls == Boolean.class) && v instanceof Boolean) {
            return v;
        }
        if (cls.isEnum() && v instanceof String) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object e = Enum.valueOf((Class) cls, (String) v);
            return e;
        }
        if (Map.class.isAssignableFrom(cls) && v instanceof Map) {
            return v;
        }
        if (List.class.isAssignableFrom(cls) && v instanceof List) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) {
                out.add(decode(x, item));
            }
            return out;
        }
        if (v instanceof Map && !cls.isPrimitive() && !Number.class.isAssignableFrom(cls) && cls != Boolean.class) {
            return decodeBean((Map<?, ?>) v, cls);
        }
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + cls.getName());
    }

    private static Object decodeBean(Map<?, ?> data, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + cls.getName()
                    + " does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped.", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterCount() == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                setters.put(propertyName(m.getName().substring(3)), m);
            }
        }
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = String.valueOf(e.getKey());
            try {
                Method setter = setters.get(key);
                if (setter != null) {
                    setter.invoke(bean, decode(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field f = cls.getField(key);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.set(bean, decode(e.getValue(), f.getGenericType()));
                }
            } catch (NoSuchFieldException unknownProperty) {
                // a property the class lacks is skipped, as the real mapper does (it only logs it)
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not deserialize object", ex);
            }
        }
        return bean;
    }
}
