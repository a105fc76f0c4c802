/*
 * Abstract builder base that only adds an empty nested abstract Builder.
 */
package unnamed;

public abstract class GeneratedMessageBuilder
        extends BaseBuilder {
    public abstract static class Builder {
        public Builder() {
        }
    }
}
