package unnamed;

public final class GetterDelegate {
    public final ValueGetter getter;

    public GetterDelegate(ValueGetter getter) {
        NullChecks.checkParameter(getter, "getter");
        this.getter = getter;
    }

    public Object getValue(Object thisRef, PropertyRef property) {
        NullChecks.checkParameter(thisRef, "thisRef");
        NullChecks.checkParameter(property, "property");
        return this.getter.invoke();
    }
}
