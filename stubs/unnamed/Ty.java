// Stand-in: the generated builder (obfuscated Ty) of Uy, starting from its default instance.
package unnamed;

public final class Ty extends ProtoBuilderBase<Uy, Ty> {
    public Ty() {
        super(Uy.zzf);
    }
}
