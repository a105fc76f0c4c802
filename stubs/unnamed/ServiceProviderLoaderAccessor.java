// Stand-in: the synthetic accessor class javac made for ServiceProviderLoader's private constructor; it has no members.
package unnamed;

public final class ServiceProviderLoaderAccessor {
}
