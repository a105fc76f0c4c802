/*
 * Click handler fixed to one list position that forwards each click, with the clicked view and
 * that position, to the adapter's event listener.
 */
package unnamed;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final JournalAdapter.OnEventListener listener;

    public ItemClickListener(final JournalAdapter journalAdapter, final JournalAdapter.OnEventListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.selectItem(view, position);
    }
}
