package unnamed;

public final class KeyTemplateBuilder extends ProtoBuilderBase<KeyTemplate, KeyTemplateBuilder>
      implements KeyTemplateOrBuilder {
  public KeyTemplateBuilder() {
    super(KeyTemplate.DEFAULT_INSTANCE);
  }
}
