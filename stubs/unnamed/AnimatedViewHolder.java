// Stand-in: the holder of the view ScaleAnimatorListener scales (library code whose name was lost).
package unnamed;

import android.view.View;

public class AnimatedViewHolder {
    public View view;

    public AnimatedViewHolder(View view) {
        this.view = view;
    }
}
