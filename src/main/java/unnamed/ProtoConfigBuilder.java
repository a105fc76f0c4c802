package unnamed;

public  final class ProtoConfigBuilder extends
    ZF<
        ProtoConfig, ProtoConfigBuilder>
    implements
    fu {
  /**
   * The builder starts from the shared ProtoConfig.DEFAULT_INSTANCE.
   */
  public ProtoConfigBuilder() {
    super(ProtoConfig.DEFAULT_INSTANCE);
  }

}
