// Stand-in: the synthetic accessor class (obfuscated Ow) whose type tells ProtoMessageBuilder's second constructor apart; it has no members.
package unnamed;

public final class Ow {
}
