// Stand-in: the synthetic accessor class whose type tells ZBuilder's first constructor apart; it has no members.
package unnamed;

public final class BuilderMarker {
}
