// Stand-in: the protobuf-lite builder base GeneratedMessageBuilder extends (no members are called).
package unnamed;

public abstract class BaseBuilder {
}
