/* Stand-in helper (not part of the real library): the object mapping the Realtime Database and
 * Firestore stand-ins share. An object is stored as its properties (getters less get/is, and public
 * fields, leading capitals lower-cased) and read back through its no-argument constructor, setters
 * and public fields. */
package com.google.firebase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public final class StandInBeans {
    private StandInBeans() {}

    /** The object's properties with their values as they are (the caller encodes them). */
    public static Map<String, Object> properties(Object o, Function<String, RuntimeException> error) {
        Map<String, Object> m = new TreeMap<>();
        // Annotations are ignored: Firebase's mapper skips @Exclude members and takes names from
        // @PropertyName, but here every getter and public field is kept.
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
                throw (RuntimeException) error.apply("Could not serialize object").initCause(e);
            }
        }
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                continue;
            }
            try {
                m.put(f.getName(), f.get(o));
            } catch (IllegalAccessException e) {
                throw (RuntimeException) error.apply("Could not serialize object").initCause(e);
            }
        }
        return m;
    }

    /** A getter's or setter's name less get/is/set: its leading capitals lower-cased. */
    public static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
    }

    /** A stored value (Long, Double, String, Boolean, Map, List) as the given type. */
    public static Object decode(Object v, Type type, Function<String, RuntimeException> error) {
        Class<?> cls = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v == null) {
            if (cls.isPrimitive()) {
                return cls == boolean.class ? Boolean.FALSE : cls == char.class ? (Object) '\0' : decode(0L, cls, error);
            }
            return null;
        }
        if (cls == Object.class || cls.isInstance(v) && !(v instanceof Map) && !(v instanceof List)) {
            return v;
        }
        if (cls == String.class) {
            throw error.apply("Failed to convert value of type " + v.getClass().getName() + " to String");
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            // intValue wraps an out-of-range number silently, whereas Firebase's mapper throws a
            // "Numeric value out of 32-bit integer range" error for int.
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
            // The values are copied as stored, not decoded to the map's declared value type as
            // Firebase's mapper does, so a Map of beans holds maps.
            return new LinkedHashMap<>((Map<?, ?>) v);
        }
        if (List.class.isAssignableFrom(cls) && v instanceof List) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) {
                out.add(decode(x, item, error));
            }
            return out;
        }
        if (v instanceof Map && !cls.isPrimitive() && !Number.class.isAssignableFrom(cls) && cls != Boolean.class) {
            return decodeBean((Map<?, ?>) v, cls, error);
        }
        throw error.apply("Failed to convert value of type " + v.getClass().getName() + " to " + cls.getName());
    }

    private static Object decodeBean(Map<?, ?> data, Class<?> cls, Function<String, RuntimeException> error) {
        Object bean;
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw (RuntimeException) error.apply("Class " + cls.getName() + " does not define a no-argument constructor.").initCause(e);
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
                    setter.invoke(bean, decode(e.getValue(), setter.getGenericParameterTypes()[0], error));
                    continue;
                }
                Field f = cls.getField(key);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.set(bean, decode(e.getValue(), f.getGenericType(), error));
                }
            } catch (NoSuchFieldException noProperty) {
                // a property the class lacks is skipped, as the real mapper does
            } catch (ReflectiveOperationException ex) {
                throw (RuntimeException) error.apply("Could not deserialize object").initCause(ex);
            }
        }
        return bean;
    }
}
