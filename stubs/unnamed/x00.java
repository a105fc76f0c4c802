// Stand-in: material's ShapePath (obfuscated x00) for its package-private shadow operation f
// (ShadowCompatOperation): draws a shadow piece with a transform onto a canvas.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

public class x00 {
    public abstract static class f {
        public abstract void a(Matrix transform, ShadowRenderer shadow, int elevation, Canvas canvas);
    }
}
