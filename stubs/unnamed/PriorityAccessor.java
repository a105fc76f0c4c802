// Stand-in: gRPC's ServiceProviders.PriorityAccessor (also seen as Ranker): whether a provider can
// run here, and its priority.
package unnamed;

public interface PriorityAccessor {
    boolean isAvailable(Object provider);

    int getPriority(Object provider);
}
