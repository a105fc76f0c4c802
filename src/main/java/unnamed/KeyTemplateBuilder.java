/*
 * Builds KeyTemplate messages, starting from KeyTemplate.DEFAULT_INSTANCE.
 */
package unnamed;

public final class KeyTemplateBuilder extends ProtoBuilderBase<KeyTemplate, KeyTemplateBuilder>
      implements MessageLiteOrBuilder {
  public KeyTemplateBuilder() {
    super(KeyTemplate.DEFAULT_INSTANCE);
  }
}
