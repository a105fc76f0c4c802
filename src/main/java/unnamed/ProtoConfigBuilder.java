/*
 * Builder for ProtoConfig messages that starts from ProtoConfig.DEFAULT_INSTANCE.
 */
package unnamed;

public  final class ProtoConfigBuilder extends
    ProtoBuilderBase<
        ProtoConfig, ProtoConfigBuilder>
    implements
    MessageLiteOrBuilder {
  public ProtoConfigBuilder() {
    super(ProtoConfig.DEFAULT_INSTANCE);
  }

}
