// Stand-in: the generated builder of ez (obfuscated dz), starting from its default instance zzb.
package unnamed;

public final class dz extends ProtoBuilderBase<ez, dz> {
    public dz() {
        super(ez.zzb);
    }
}
