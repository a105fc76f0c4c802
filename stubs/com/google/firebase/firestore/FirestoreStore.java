/* Stand-in for Cloud Firestore: the in-memory document store behind FirebaseFirestore (not a class of
 * the real library). Documents by their full path, in path order; values as Firestore keeps them:
 * whole numbers as Long, other numbers as Double, maps, lists, strings, booleans; objects through
 * their getters and public fields. */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float || o instanceof Double) {
            return ((Number) o).doubleValue();
        }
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
        if (o.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            int n = java.lang.reflect.Array.getLength(o);
            for (int i = 0; i < n; i++) {
                l.add(encode(java.lang.reflect.Array.get(o, i)));
            }
            return l;
        }
        return encodeBean(o);
    }

    private static Map<String, Object> encodeBean(Object o) {
        Map<String, Object> m = new TreeMap<>();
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
                m.put(propertyName(prop), encode(method.invoke(o)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize object", e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                continue;
            }
            try {
                m.put(f.getName(), encode(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Could not serialize object", e);
            }
        }
        return m;
    }

    /** A getter's or setter's name less get/is/set: its leading capitals lower-cased. */
    static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        return cls.cast(decode(data, cls));
    }

    private static Object decode(Object v, Type type) {
        Class<?> cls = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v == null) {
            if (cls.isPrimitive()) {
                return cls == boolean.class ? Boolean.FALSE : cls == char.class ? (Object) '\0' : decode(0L, cls);
            }
            return null;
        }
        if (cls == Object.class || cls.isInstance(v) && !(v instanceof Map) && !(v instanceof List)) {
            return v;
        }
        if (cls == String.class) {
            if (v instanceof String) {
                return v;
            }
            throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                    + v.getClass().getName() + " to String");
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
            return new LinkedHashMap<>((Map<?, ?>) v);
        }
        if (List.class.isAssignableFrom(cls) && v instanceof List) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) {
                out.add(decode(x, item));
            }
            return out;
        }
        if (v instanceof Map) {
            return decodeBean((Map<?, ?>) v, cls);
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + cls.getName());
    }

    private static Object decodeBean(Map<?, ?> data, Class<?> cls) {
        Object bean;
        try {
            java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + cls.getName()
                    + " does not define a no-argument constructor.", e);
        }
        Map<String, Method> setters = new LinkedHashMap<>();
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
            } catch (NoSuchFieldException noProperty) {
                // a field the class lacks is skipped, as the real mapper does
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Could not deserialize object", ex);
            }
        }
        return bean;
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
