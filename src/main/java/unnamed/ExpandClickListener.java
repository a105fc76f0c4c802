/*
 * Shows or hides a journal card's hidden section and its separator together on each tap of the
 * expand button.
 */
package unnamed;

import android.view.View;

/**
 * The expand button of a weekly journal card: shows or hides the card's hidden layout (notes,
 * location, triggers and the voice note).
 */
public class ExpandClickListener implements View.OnClickListener {
    public final JournalAdapter adapter;
    public final JournalAdapter.JournalViewHolder holder;

    public ExpandClickListener(JournalAdapter adapter, JournalAdapter.JournalViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The current visibility decides the direction, so anything other than VISIBLE, GONE or
        // INVISIBLE, counts as hidden and the tap shows the section.
        if (holder.hiddenLayout.getVisibility() == View.VISIBLE) {
            holder.hiddenLayout.setVisibility(View.GONE);
            holder.bottomSeparator.setVisibility(View.GONE);
        } else {
            holder.hiddenLayout.setVisibility(View.VISIBLE);
            holder.bottomSeparator.setVisibility(View.VISIBLE);
        }
    }
}
