// Stand-in: the generated message ProtoMessageBuilder builds (obfuscated Qw), with its default instance zzg; no fields are read.
package unnamed;

public final class Qw extends ProtoMessage<Qw, ProtoMessageBuilder> {
    public static final Qw zzg = new Qw();
}
