/*
 * Abstract ClientStream that forwards every call, including flush, b and each overload of a,
 * unchanged to the val$a field of fA0$d$a, reached by casting this. A concrete instance therefore
 * has to be that type. toString describes the delegate rather than the stream itself.
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

import java.io.InputStream;

public abstract class DelegatingStream implements ClientStream
{
    /**
     * Each cast fails with ClassCastException if this is not an fA0$d$a.
     */
    @Override
    public void c(final int n) {
        ((fA0$d$a) this).val$a.c(n);
    }
    
    @Override
    public void a(StreamCompressor priority) {
        ((fA0$d$a) this).val$a.a(priority);
    }
    
    @Override
    public void b(int n) {
        ((fA0$d$a) this).val$a.b(n);
    }
    @Override
    public void flush() {
        ((fA0$d$a) this).val$a.flush();
    }

    @Override
    public void a(boolean b) {
        ((fA0$d$a) this).val$a.a(b);
    }

    @Override
    public String toString() {
        // Builds the class name with a single delegate entry, so the printed form shows what the
        // stream forwards to.
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("delegate", ((fA0$d$a) this).val$a);
        return helper.toString();
    }

    @Override
    public void a(ProviderRegistry ping) {
        ((fA0$d$a) this).val$a.a(ping);
    }

    @Override
    public void a(DispatchListener data) {
        ((fA0$d$a) this).val$a.a(data);
    }
    
    @Override
    public void a(int n) {
        ((fA0$d$a) this).val$a.a(n);
    }

    @Override
    public void a() {
        ((fA0$d$a) this).val$a.a();
    }

    @Override
    public void a(InputStream inputStream) {
        ((fA0$d$a) this).val$a.a(inputStream);
    }

    @Override
    public void a(oy0 frame) {
        ((fA0$d$a) this).val$a.a(frame);
    }

    @Override
    public void a(Yy0 settings) {
        ((fA0$d$a) this).val$a.a(settings);
    }

    @Override
    public void a(eA0 headers) {
        ((fA0$d$a) this).val$a.a(headers);
    }

    @Override
    public Xx0 b() {
        // The only forwarding method with a result; the delegate's Xx0 is returned as is.
        return ((fA0$d$a) this).val$a.b();
    }

    @Override
    public void a(String s) {
        ((fA0$d$a) this).val$a.a(s);
    }
}
