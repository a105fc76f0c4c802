/*
 * Displays the journal_card_item layout with no data bound to it.
 */
package com.gartaza.seizario2;

import android.app.Activity;
import android.os.Bundle;

public class JournalCardView extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal_card_item);
    }
}
