/*
 * Captures a generic type, either from a subclass's type argument or from a given Type, in
 * canonical form with its raw class and a cached hash. Equality compares canonical types through
 * $Gson$Types, so tokens built either way for the same type are equal.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

/**
 *  Type 객체를 감싸는 래퍼 역할만 함.
 */
public class TypeToken<T> {
    public final Type type;    // 파라미터 값.

    public final Class<? super T> rawType; // type의 원시 클래스

    public final int hash;     // 해시코드.

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();    // 하위 클래스가 지정한 부모 타입.
        // A subclass that gives no type argument has a plain Class as its superclass and is
        // rejected.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // For new TypeToken<List<String>>() {}, the argument is List<String> and rawType becomes
        // List.
        this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is computed once here because type is final, and hashCode simply returns it.
        hash = type.hashCode();
    }

    public TypeToken(Type type) {
        if (type == null) {
            throw null;
        } else {
            this.type = $Gson$Types.canonicalize(type);
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
            this.hash = this.type.hashCode();
        }
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
