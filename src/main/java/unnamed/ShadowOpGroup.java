/*
 * Bundles a list of x00.f shadow operations and replays them as one operation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.Iterator;
import java.util.List;

public class ShadowOpGroup extends x00.f {
    public final List operations;
    public final Matrix matrix;

    public ShadowOpGroup(x00 owner, List operations, Matrix matrix) {
        super();
        this.operations = operations;
        this.matrix = matrix;
    }

    @Override
    public void a(Matrix transform, ShadowRenderer shadow, int i, Canvas canvas) {
        Iterator it = this.operations.iterator();
        // Each operation draws in list order with this group's stored matrix, along with the
        // shadow renderer, int and canvas passed in.
        while (it.hasNext()) {
            ((x00.f) it.next()).a(this.matrix, shadow, i, canvas);
        }
    }
}
