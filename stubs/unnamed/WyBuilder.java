// Stand-in: the generated builder of Wy, starting from its default instance.
package unnamed;

public final class WyBuilder extends ProtoBuilderBase<Wy, WyBuilder> {
    public WyBuilder() {
        super(Wy.zzf);
    }
}
