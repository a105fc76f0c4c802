// Stand-in: the synthetic accessor class whose type tells EventMessage's second constructor apart; it has no members.
package unnamed;

public final class AccessMarker {
}
