/*
 * Chooses one provider when the class loads. The static initializer hands the candidate classes
 * from ProviderClassIterable to ProviderLoader.loadAll, together with a PriorityAccessor that
 * reports each candidate's availability and priority. It then keeps the first element of the
 * returned list, or null when the list is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ServiceProviderLoader {
    /**
     * Null when loadAll returns an empty list.
     */
    public static final ServiceProviderLoader provider;
    public static final Iterable<Class<?>> providerClasses = new ProviderClassIterable(null);

    public static final class ProviderClassIterable implements Iterable<Class<?>> {
        public ProviderClassIterable(ServiceProviderLoaderAccessor accessor) {
        }

        @Override // java.lang.Iterable
        public Iterator<Class<?>> iterator() {
            // The list is rebuilt on every iterator() call, and a class that cannot be found is
            // left out instead of failing the whole list.
            ArrayList arrayList = new ArrayList();
            try {
                arrayList.add(Class.forName("oB0"));
            } catch (ClassNotFoundException unused) {
            }
            try {
                arrayList.add(Class.forName("io.grpc.netty.NettyChannelProvider"));
            } catch (ClassNotFoundException unused2) {
            }
            return arrayList.iterator();
        }
    }

    public static final class ProviderException extends RuntimeException {
        public static final long serialVersionUID = 1;

        public ProviderException(String str) {
            super(str);
        }
    }

    static {
        List list = ProviderLoader.loadAll(ServiceProviderLoader.class, providerClasses, ServiceProviderLoader.class.getClassLoader(), new PriorityAccessor() {
            @Override // unnamed.PriorityAccessor
            public boolean isAvailable(Object obj) {
                // A null candidate throws NullPointerException through throw null, and one that is
                // not an oB0 fails the cast; any other candidate counts as available.
                if ((oB0) (ServiceProviderLoader) obj == null) {
                    throw null;
                }
                return true;
            }

            // Higher priority when running on Android
            @Override // unnamed.PriorityAccessor
            public int getPriority(Object obj) {
                if ((oB0) (ServiceProviderLoader) obj == null) {
                    throw null;
                }
                ClassLoader classLoader = oB0.class.getClassLoader();
                boolean onAndroid = false;
                try {
                    // Looks the class up without initializing it, so success only shows that the
                    // Android framework is present.
                    Class.forName("android.app.Application", false, classLoader);
                    onAndroid = true;
                } catch (Exception e) {
                }
                return onAndroid ? 8 : 3;
            }
        });
        provider = (ServiceProviderLoader) (list.isEmpty() ? null : list.get(0));
    }
}
