// Stand-in: the generated builder of StatusMessage2 (obfuscated ty), starting from its default instance.
package unnamed;

public final class ty extends ProtoBuilderBase<StatusMessage2, ty> {
    // The parameter only tells this constructor apart (R8's marker class); it is unused.
    public ty(Object marker) {
        super(StatusMessage2.DEFAULT_INSTANCE);
    }
}
