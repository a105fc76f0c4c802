// Stand-in: the R8-merged protobuf-lite helper the switch maps call first; b_4() lists the seven
// MethodToInvoke constants, which R8 turned into the ints 1..7.
package unnamed;

public final class pr {
    public static int[] b_4() {
        return new int[] {1, 2, 3, 4, 5, 6, 7};
    }
}
