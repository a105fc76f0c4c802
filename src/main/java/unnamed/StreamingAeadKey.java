package unnamed;

import java.security.InvalidKeyException;

public final class StreamingAeadKey extends StreamingAeadBase {
    public StreamingAeadKey(byte[] keyBytes) throws InvalidKeyException {
        super(keyBytes);
    }

    @Override // unnamed.StreamingAeadBase
    public final StreamCipher newStream(byte[] bytes, int bufferSize) throws InvalidKeyException {
        return new KeyedStreamCipher(bytes, bufferSize);
    }
}
