package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Named tag with a numeric id; ids from create are distinct within one loaded class and start at
 * 1.
 */
public final class TypeTag {
    // source of the ids handed to new tags
    public static final AtomicLong counter = new AtomicLong();

    public final long id;
    public final String typeName;
    public final String detail;

    public TypeTag(String typeName, String detail, long id) {
        Checks.checkNotNull(typeName, "typeName");
        // Empty names are refused, so toString always begins with a name.
        Checks.checkArgument(!typeName.isEmpty(), "empty type");
        this.typeName = typeName;
        this.detail = detail;
        this.id = id;
    }

    // creates a TypeTag named after the given class; classes without a simple name use their name minus the package
    public static TypeTag fromClass(Class<?> type, String detail) {
        Checks.checkNotNull(type, "type");
        String simpleName = type.getSimpleName();
        if (simpleName.isEmpty()) {
            // Anonymous classes have an empty simple name, so com.x.Outer$1 becomes Outer$1.
            simpleName = type.getName().substring(type.getPackage().getName().length() + 1);
        }
        return create(simpleName, detail);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(typeName + "<" + id + ">");
        // For example, TypeTag("Foo", "bar", 3) prints Foo<3>: (bar), and a null detail prints
        // only Foo<3>.
        if (detail != null) {
            stringBuilder.append(": (");
            stringBuilder.append(detail);
            stringBuilder.append(')');
        }
        return stringBuilder.toString();
    }

    /**
     * Return a new TypeTag instance with a new id and the given type name.
     *
     * @param typeName type name.
     * @param detail   additional detailed description.
     * @return a new TypeTag instance with a new id and the given type name.
     */
    public static TypeTag create(String typeName, String detail) {
        // incrementAndGet keeps ids distinct across threads.
        return new TypeTag(typeName, detail, counter.incrementAndGet());
    }
}
