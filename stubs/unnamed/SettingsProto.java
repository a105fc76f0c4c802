// Stand-in: the generated settings message ProtoMessage2 holds (library code whose name was lost); no members are called.
package unnamed;

public final class SettingsProto {
}
