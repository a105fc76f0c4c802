package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int total) {
        super(StringConcat.build(54, "Unpaired surrogate at index ", index, "", total));
    }
}
