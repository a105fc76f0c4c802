// Stand-in: the synthetic accessor class whose type tells MessageBuilder's second constructor apart; it has no members.
package unnamed;

public final class EventListAccessor {
}
