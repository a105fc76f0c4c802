/*
 * Binds a list of SeizureEvent records to expandable journal cards in a RecyclerView and tracks
 * which cards the user has selected. setEvents stores the list and asks for a full rebind.
 * onCreateViewHolder inflates a card, wraps it in a JournalViewHolder and keeps that holder in
 * holders; onBindViewHolder then fills the card from the event at the given position. Selection
 * state is kept in three places that have to agree: each holder's selected flag, the adapter's
 * selectedPositions list and the static selectedViews map. selectItem adds to all three, and
 * binding the last item while selectionMode is on clears them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.williamchart.view.LineChartView;
import com.google.android.material.chip.Chip;
import com.gartaza.seizario2.R;
import com.gartaza.seizario2.WeeklyReport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The adapter is declared with the raw RecyclerView.Adapter type, so onBindViewHolder receives a
 * plain ViewHolder and casts it to JournalViewHolder. That cast holds because onCreateViewHolder
 * only ever returns JournalViewHolder instances.
 */
public class JournalAdapter extends RecyclerView.Adapter {

    /**
     * Receives a card's selection from its delete button (see ItemClickListener).
     */
    public interface OnEventListener {
        void selectItem(View v, int position);
    }

    /**
     * Looks up and keeps every view of one inflated weekly_journal_card, so binding does no view
     * lookups except for the few repeated at the end of onBindViewHolder. It also acts as its own
     * OnEventListener: the hidden delete button reports the card's position back to the owning
     * adapter through selectItem.
     */
    public static class JournalViewHolder extends RecyclerView.ViewHolder implements OnEventListener {
        public final TextView journalEntryText;
        public final TextView dateText;

        public View rootView;
        public final CardView cardView;
        /**
         * Static, so the value is shared by every holder in the process rather than stored per
         * card. Each bind overwrites it with the audio of the event being bound, so it ends up
         * holding the audio of whichever event was bound most recently.
         */
        public static String currentAudio = "";
        public boolean audioPlaying = false;
        public boolean audioPaused = false;
        public final ImageButton playAudioButton;
        public final TextView noteText;
        public final TextView locationText;
        public final TextView triggerText;
        public final TextView seizureTypeText;
        public final ImageButton deleteJournalButton;
        public final SeekBar audioProgress;


        public View graphSeparator;
        public final LinearLayout hiddenLayout;
        public final View bottomSeparator;
        public LineChartView intensityChart;
        public TextView durationText;
        public TextView intensityText;
        public TextView relIntensityText;
        public final ImageButton expandButton;
        public final ImageButton deleteButton;
        public final Chip hotChip;
        public final Chip coldChip;
        public final Chip timeChip;
        public final Chip locationChip;
        public final Chip sleepChip;
        public final Chip alcoholChip;
        public final Chip coffeeChip;
        public final Chip menstruationChip;
        public final Chip moodChip;
        public final Chip flashingChip;
        public final Chip stressChip;
        public final Chip anxietyChip;
        public final Chip dehydrationChip;
        public final Chip notSureChip;
        public final Chip otherChip;
        /**
         * True once selectItem has run for this card. onBindViewHolder treats a card as selected
         * only when this flag is set and selectedViews also holds its position. Binding the last
         * item in selection mode resets the flag to false.
         */
        public boolean selected;
        /**
         * Back-reference used by selectItem and the selection reset to reach the adapter's
         * selectedPositions list and selectedViews map.
         */
        public JournalAdapter adapter;

        public int index = 0;

        public JournalViewHolder(View itemView, Context context, WeeklyReport weeklyReport, JournalAdapter adapter) {
            super(itemView);
            this.adapter=adapter;
            this.journalEntryText = itemView.findViewById(R.id.textJournalEntry);
            TextView eventTime = itemView.findViewById(R.id.eventTime);
            this.audioPlaying = false;
            this.audioPaused = false;
            this.triggerText = itemView.findViewById(R.id.TriggerText);
            this.locationText = itemView.findViewById(R.id.locationText);
            this.playAudioButton = itemView.findViewById(R.id.playAudio);
            this.seizureTypeText = itemView.findViewById(R.id.seizureTypeText);
            this.deleteJournalButton = itemView.findViewById(R.id.deleteJournal);
            this.audioProgress = itemView.findViewById(R.id.audioProgress);
            this.graphSeparator = itemView.findViewById(R.id.graphtopseperator);
            itemView.findViewById(R.id.topseperator);
            this.hiddenLayout = itemView.findViewById(R.id.hiddenlayout);
            LinearLayout swipeMenu = itemView.findViewById(R.id.swipemenu);
            this.bottomSeparator  = itemView.findViewById(R.id.bottomseperator);
            itemView.findViewById(R.id.chartGrayOut);
            this.intensityChart = itemView.findViewById(R.id.intensity_line_chart);
            this.durationText = itemView.findViewById(R.id.duration_text);
            this.intensityText = itemView.findViewById(R.id.intensity_text);
            this.relIntensityText = itemView.findViewById(R.id.rel_intensity__text);
            this.expandButton = itemView.findViewById(R.id.expand_button);
            this.deleteButton = itemView.findViewById(R.id.delete_journal_button);
            // The delete button starts hidden and no code here makes it visible again. Its click
            // handler reports the holder's current adapter position, not the position at bind
            // time. RecyclerView returns NO_POSITION (-1) from getAdapterPosition while a layout
            // pass is pending.
            this.deleteButton.setVisibility(View.GONE);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(v,JournalViewHolder.this.getAdapterPosition());
                }
            });
            this.dateText = itemView.findViewById(R.id.dateJournalEntry);
            this.rootView = itemView;
            this.cardView = itemView.findViewById(R.id.cv);
            this.noteText = itemView.findViewById(R.id.noteJournalEntry);
            this.hotChip = itemView.findViewById(R.id.HotChip);
            this.coldChip = itemView.findViewById(R.id.ColdChip);
            this.timeChip = itemView.findViewById(R.id.TimeChip);
            this.locationChip = itemView.findViewById(R.id.LocationChip);
            this.sleepChip = itemView.findViewById(R.id.SleepChip);
            this.alcoholChip = itemView.findViewById(R.id.AlcoholChip);
            this.coffeeChip = itemView.findViewById(R.id.CoffeeChip);
            this.menstruationChip = itemView.findViewById(R.id.MenstruationChip);
            this.moodChip = itemView.findViewById(R.id.MoodChip);
            this.flashingChip = itemView.findViewById(R.id.FlashingChip);
            this.stressChip = itemView.findViewById(R.id.StressChip);
            this.anxietyChip = itemView.findViewById(R.id.AnxietyChip);
            this.dehydrationChip = itemView.findViewById(R.id.DehydrationChip);
            this.notSureChip = itemView.findViewById(R.id.NotSureChip);
            this.otherChip = itemView.findViewById(R.id.OtherChip);
            TextView detected = itemView.findViewById(R.id.textDetectedStatus);
            LinearLayout linearDetection = itemView.findViewById(R.id.cardviewlinearlayout);
            ImageView imgDetection = itemView.findViewById(R.id.imgJournalEntry);

            selected = false;

            // Returning false from onDrag tells the framework this card does not take part in drag
            // and drop. After ACTION_DRAG_STARTED it gets no further events for that drag.
            itemView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    return false;

                }
            });



        }

        /**
         * Records this card as selected: it sets the holder flag, appends the position to
         * selectedPositions and maps the position to the clicked view in selectedViews. A null
         * view is ignored. Selecting the same position twice adds it twice to the list, while the
         * map keeps a single entry whose value is the later view.
         */
        @Override
        public void selectItem(View v,int position){
            if(v==null){
                return;
            }
            selected = true;
            Integer p=new Integer(position);
            adapter.selectedPositions.add(p);
            adapter.selectedViews.put(position,v);
        }

    }


    /**
     * Passed in by the constructor and handed to each new holder.
     */
    public WeeklyReport weeklyReport;
    /**
     * Set by setEvents; null until then, and getItemCount reports 0 while it is null.
     */
    public List<SeizureEvent> events;
    /**
     * When true, binding the last position runs the selection reset at the top of onBindViewHolder
     * and then sets this flag back to false.
     */
    public boolean selectionMode = false;
    /**
     * Static, so every JournalAdapter instance shares it. Keys are adapter positions and values
     * are the views that were clicked to select them. Binding uses the presence of a key to decide
     * whether a card is drawn as selected.
     */
    public static Map<Integer,View> selectedViews = new HashMap<>();
    /**
     * Positions in the order they were selected; it can hold duplicates. Values are removed as
     * boxed Integers so that LinkedList.remove matches by value rather than by index.
     */
    public LinkedList<Integer> selectedPositions = new LinkedList<>();
    /**
     * Each holder is appended here when it is created. The selection reset walks this list, using
     * each holder's index in the list as the position it clears.
     */
    public LinkedList<JournalViewHolder> holders = new LinkedList<>();

    public JournalAdapter(WeeklyReport weeklyReport) {
        this.weeklyReport = weeklyReport;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the item view itself; inflating
        // against parent still applies the layout parameters the parent expects.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_journal_card, parent, false);
        JournalViewHolder jvh = new JournalViewHolder(v,parent.getContext(),this.weeklyReport,this);
        holders.add(jvh);
        return jvh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        final JournalViewHolder holder = (JournalViewHolder) viewHolder;
        // With no events there is nothing to read, so the card keeps whatever it last showed.
        // getItemCount returns 0 in that case, so RecyclerView normally does not ask for a bind.
        if (this.events == null || this.events.size() == 0)
            return;
        // Binding the last item ends selection mode and clears every selection.
        if(selectionMode==true&&position+1==this.events.size()){
            for(int i=0;i<holders.size();i++){
                JournalViewHolder item = holders.get(i);
                if(item.rootView!=null){
                    item.selected=false;
                    // Boxing i makes LinkedList.remove(Object) drop the element equal to i.
                    // Passing a plain int would call remove(int) and drop the element at index i
                    // instead.
                    Integer p=new Integer(i);
                    item.adapter.selectedPositions.remove(p);
                    selectedViews.remove(i);
                }
            }
            selectionMode=false;
            selectedPositions.clear();
        }

        final SeizureEvent journalEvent = events.get(position);
        // A null entry returns early, leaving the card with the data of the event it was last
        // bound to.
        if (journalEvent == null)
            return;
        holder.currentAudio = journalEvent.geteventAudio();
        String journalEntry = journalEvent.getEventType();
        // Only events whose type is exactly "Seizure" show the seizure type line, as "Seizure
        // Type: " followed by getszrType(). Every other type hides the line and blanks its text so
        // a recycled card shows no leftover value.
        if(journalEntry.equals("Seizure")) {
            holder.seizureTypeText.setVisibility(View.VISIBLE);
            journalEvent.getszrType();
            holder.seizureTypeText.setText("Seizure Type: " + journalEvent.getszrType());

        }
        else{
            holder.seizureTypeText.setVisibility(View.GONE);
            holder.seizureTypeText.setText(" ");
        }

        // A blank audio value after trimming hides both the play button and the progress bar.
        // getAudio must not be null here, or trim() would throw.
        if(journalEvent.geteventAudio().trim().equals("")){
            holder.playAudioButton.setVisibility(View.GONE);
            holder.audioProgress.setVisibility(View.GONE);
        } else {
            holder.playAudioButton.setVisibility(View.VISIBLE);
            holder.audioProgress.setVisibility(View.VISIBLE);
        }

        // The click handler is rebuilt on every bind with the position known at that moment, so a
        // recycled card never keeps a handler that carries another row's position.
        holder.deleteJournalButton.setVisibility(View.GONE);
        holder.deleteJournalButton.setOnClickListener(new ItemClickListener(this,holder,position));

        // The intensity chart and its texts stay hidden in the weekly journal.
        journalEvent.getszrIntensity().trim().equals("");
        // These five views are hidden on every bind whatever the event holds, so recycled cards
        // never show them.
        holder.intensityChart.setVisibility(View.GONE);
        holder.durationText.setVisibility(View.GONE);
        holder.graphSeparator.setVisibility(View.GONE);
        holder.relIntensityText.setVisibility(View.GONE);
        holder.intensityText.setVisibility(View.GONE);
        journalEvent.getszrDuration();

        // A fresh AudioClickListener is bound to this holder and event on every bind, replacing
        // the one left from the card's previous event.
        holder.playAudioButton.setOnClickListener(new AudioClickListener(this, holder, journalEvent));

        // The event type written here is read back from the same view further down to pick the
        // icon and background, so this line must run before that block.
        holder.journalEntryText.setText(journalEvent.getEventType());
        // The expand button appears if at least one of note, location, audio or triggers has
        // non-blank text. For example, an event with only a location "Home" shows it, while an
        // event where all four are blank hides it.
        if((journalEvent.getEventNote()!=null && !journalEvent.getEventNote().trim().isEmpty())
                || (journalEvent.getEventLocation()!=null && !journalEvent.getEventLocation().trim().isEmpty())
                || !journalEvent.geteventAudio().trim().equals("")||(!journalEvent.getTriggers().trim().isEmpty()&&!journalEvent.getTriggers().trim().equals(""))){
            holder.expandButton.setVisibility(View.VISIBLE);
        } else {
            holder.expandButton.setVisibility(View.GONE);
        }
        holder.expandButton.setOnClickListener(new ExpandClickListener(this, holder));

        // "Notes: " is prefixed to the note. A missing or blank note hides the view and clears its
        // text so a recycled card shows nothing stale.
        if(journalEvent.getEventNote()!=null && !journalEvent.getEventNote().trim().isEmpty()){
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText("Notes: " + journalEvent.getEventNote());
        } else {
            holder.noteText.setVisibility(View.GONE);
            holder.noteText.setText("");
        }

        // Times stored as "HH:mm" are shown in 12-hour form.
        if(journalEvent.getEventTime().split(" ").length!=2){
            journalEvent.getEventTime();

            String tempTime = journalEvent.getEventTime();

            String[] time = tempTime.split(":");

            // A non-numeric hour makes Integer.valueOf throw NumberFormatException, and a value
            // with no colon has no time[1]. Either case ends the bind with an exception.
            int hour = Integer.valueOf(time[0]);

            if(hour>=12){
                tempTime = (hour>12 ? hour-12 : hour)+":"+time[1]+" PM";
            } else {
                tempTime = (hour==0 ? 12 : hour)+":"+time[1] + " AM";
            }
            holder.dateText.setText(tempTime + " " + journalEvent.getEventDate());
        } else {
            holder.dateText.setText(journalEvent.getEventTime()+" "+journalEvent.getEventDate());
        }
        // The location line shows "Location: " plus the text when it is non-blank. Otherwise the
        // view is hidden; its text is left as it was, which does not show because the view is
        // gone.
        if(journalEvent.getEventLocation()!=null && !journalEvent.getEventLocation().trim().isEmpty()){
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText("Location: " + journalEvent.getEventLocation());
        } else {
            holder.locationText.setVisibility(View.GONE);
        }

        // Every chip is reset to hidden and checked before the triggers are read, so a recycled
        // card shows only the chips of the event now bound. The per-trigger switch below then
        // makes visible only the ones named.
        holder.triggerText.setVisibility(View.GONE);

        holder.hotChip.setVisibility(View.GONE);
        holder.hotChip.setChecked(true);

        holder.coldChip.setVisibility(View.GONE);
        holder.coldChip.setChecked(true);

        holder.timeChip.setVisibility(View.GONE);
        holder.timeChip.setChecked(true);

        holder.coffeeChip.setVisibility(View.GONE);
        holder.coffeeChip.setChecked(true);

        holder.locationChip.setVisibility(View.GONE);
        holder.locationChip.setChecked(true);

        holder.sleepChip.setVisibility(View.GONE);
        holder.sleepChip.setChecked(true);

        holder.alcoholChip.setVisibility(View.GONE);
        holder.alcoholChip.setChecked(true);

        holder.menstruationChip.setVisibility(View.GONE);
        holder.menstruationChip.setChecked(true);

        holder.moodChip.setVisibility(View.GONE);
        holder.moodChip.setChecked(true);

        holder.flashingChip.setVisibility(View.GONE);
        holder.flashingChip.setChecked(true);

        holder.stressChip.setVisibility(View.GONE);
        holder.stressChip.setChecked(true);

        holder.anxietyChip.setVisibility(View.GONE);
        holder.anxietyChip.setChecked(true);

        holder.dehydrationChip.setVisibility(View.GONE);
        holder.dehydrationChip.setChecked(true);

        holder.notSureChip.setVisibility(View.GONE);
        holder.notSureChip.setChecked(true);

        holder.otherChip.setVisibility(View.GONE);
        holder.otherChip.setChecked(true);


        // Triggers are stored as a comma-separated list of chip names. For example "HotChip,
        // SleepChip" splits into two entries that trim to HotChip and SleepChip, map to codes 0
        // and 5, and make hotChip and sleepChip visible.
        if(journalEvent.getTriggers()!=null){
            String[] triggers = journalEvent.getTriggers().split(",");
            Arrays.toString(triggers);
            String val = journalEvent.getTriggers();
            String[] arr = val.split(",");
            // A blank trigger string leaves the trigger label and every chip hidden, as set above.
            if(journalEvent.getTriggers().trim().isEmpty()||journalEvent.getTriggers().trim().equals("")){

            }
            else{
                holder.triggerText.setVisibility(View.VISIBLE);
                for (int i = 0; i < arr.length; i++) {
                    // Names that match no case leave trigger at -1, which the second switch also
                    // ignores, so unknown names show nothing. Repeated names just show the same
                    // chip again.
                    int trigger = -1;
                    switch (arr[i].trim()){
                        case "HotChip": {
                            trigger = 0;
                            break;
                        }
                        case "ColdChip": {
                            trigger = 1;
                            break;
                        }
                        case "TimeChip": {
                            trigger = 2;
                            break;
                        }
                        case "CoffeeChip": {
                            trigger = 3;
                            break;
                        }
                        case "LocationChip": {
                            trigger = 4;
                            break;
                        }
                        case "SleepChip": {
                            trigger = 5;
                            break;
                        }
                        case "AlcoholChip": {
                            trigger = 6;
                            break;
                        }
                        case "MenstruationChip": {
                            trigger = 7;
                            break;
                        }
                        case "MoodChip": {
                            trigger = 8;
                            break;
                        }
                        case "FlashingChip": {
                            trigger = 9;
                            break;
                        }
                        case "StressChip": {
                            trigger = 10;
                            break;
                        }
                        case "AnxietyChip": {
                            trigger = 11;
                            break;
                        }
                        case "DehydrationChip": {
                            trigger = 12;
                            break;
                        }
                        case "NotSureChip": {
                            trigger = 13;
                            break;
                        }
                        case "OtherChip": {
                            trigger = 14;
                            break;
                        }
                    }
                    // Each code from 0 to 14 maps to exactly one chip, which is checked and made
                    // visible.
                    switch (trigger){
                        case 0: {
                            holder.hotChip.setChecked(true);
                            holder.hotChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {
                            holder.coldChip.setChecked(true);
                            holder.coldChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {
                            holder.timeChip.setChecked(true);
                            holder.timeChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            holder.coffeeChip.setChecked(true);
                            holder.coffeeChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 4: {
                            holder.locationChip.setChecked(true);
                            holder.locationChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 5: {
                            holder.sleepChip.setChecked(true);
                            holder.sleepChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 6: {
                            holder.alcoholChip.setChecked(true);
                            holder.alcoholChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 7: {
                            holder.menstruationChip.setChecked(true);
                            holder.menstruationChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 8: {
                            holder.moodChip.setChecked(true);
                            holder.moodChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 9: {
                            holder.flashingChip.setChecked(true);
                            holder.flashingChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 10: {
                            holder.stressChip.setChecked(true);
                            holder.stressChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 11: {
                            holder.anxietyChip.setChecked(true);
                            holder.anxietyChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 12: {
                            holder.dehydrationChip.setChecked(true);
                            holder.dehydrationChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 13: {
                            holder.notSureChip.setChecked(true);
                            holder.notSureChip.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 14: {
                            holder.otherChip.setChecked(true);
                            holder.otherChip.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

        }
        else{
            // A null trigger list repeats the reset, leaving the label and all chips hidden and
            // checked.
            holder.triggerText.setVisibility(View.GONE);
            holder.hotChip.setVisibility(View.GONE);
            holder.hotChip.setChecked(true);

            holder.coldChip.setVisibility(View.GONE);
            holder.coldChip.setChecked(true);

            holder.timeChip.setVisibility(View.GONE);
            holder.timeChip.setChecked(true);

            holder.coffeeChip.setVisibility(View.GONE);
            holder.coffeeChip.setChecked(true);

            holder.locationChip.setVisibility(View.GONE);
            holder.locationChip.setChecked(true);

            holder.sleepChip.setVisibility(View.GONE);
            holder.sleepChip.setChecked(true);

            holder.alcoholChip.setVisibility(View.GONE);
            holder.alcoholChip.setChecked(true);

            holder.menstruationChip.setVisibility(View.GONE);
            holder.menstruationChip.setChecked(true);

            holder.moodChip.setVisibility(View.GONE);
            holder.moodChip.setChecked(true);

            holder.flashingChip.setVisibility(View.GONE);
            holder.flashingChip.setChecked(true);

            holder.stressChip.setVisibility(View.GONE);
            holder.stressChip.setChecked(true);

            holder.anxietyChip.setVisibility(View.GONE);
            holder.anxietyChip.setChecked(true);

            holder.dehydrationChip.setVisibility(View.GONE);
            holder.dehydrationChip.setChecked(true);

            holder.notSureChip.setVisibility(View.GONE);
            holder.notSureChip.setChecked(true);

            holder.otherChip.setVisibility(View.GONE);
            holder.otherChip.setChecked(true);
        }


        // Picks the card's icon and background from the title text set above. If the holder is
        // selected and selectedViews has an entry for this position, the card shows the check icon
        // and the selection colour; otherwise it uses the style for its event type and hides the
        // detection text.
        final View selectedView = holder.rootView;
        final Boolean bool = holder.selected;
        final TextView title  = selectedView.findViewById(R.id.textJournalEntry);
        final LinearLayout cv = selectedView.findViewById(R.id.cardviewlinearlayout);
        final ImageView iv = selectedView.findViewById(R.id.imgJournalEntry);
        final TextView whichDetection = selectedView.findViewById(R.id.textDetectedStatus);
        final String string = title.getText().toString();
        String[] result = string.split(" ");
        // Any title containing the whole word "Taken", such as "Dose Taken", is styled as
        // medicine, the same as a title that is exactly "Medicine".
        for (int i = 0; i < result.length; i++) {
            if(result[i].equals("Taken")){
                if (bool && this.selectedViews.get(position)!=null) {
                    iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                    cv.setBackgroundResource(R.color.cardSelectColor);
                } else {
                    cv.setBackgroundResource(R.drawable.journalcard_bg0);
                    iv.setImageResource(R.drawable.pill_white_resized);
                    whichDetection.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Each of the following checks compares the full title. A title that matches none of them
        // keeps the icon and background left by the previous bind or by the layout.
        if(string.equals("Medicine")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg0);
                iv.setImageResource(R.drawable.pill_white_resized);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Seizure")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg0);
                iv.setImageResource(R.drawable.brain_gear_icon);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Person Fall")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg1);
                iv.setImageResource(R.drawable.alert_bell_icon);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Phone Fall")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg5);
                iv.setImageResource(R.drawable.baseline_ring_volume_white_18dp);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Daily Diary")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                // Whatever mood getszrType() returns, all three branches apply journalcard_bg7.
                // This card also tints its icon white.
                String szrT = journalEvent.getszrType();
                if(szrT.equals("Great")||szrT.equals("Good")){
                    cv.setBackgroundResource(R.drawable.journalcard_bg7);
                } else if(szrT.equals("Meh")||szrT.equals("Bad")){
                    cv.setBackgroundResource(R.drawable.journalcard_bg7);
                } else {
                    cv.setBackgroundResource(R.drawable.journalcard_bg7);
                }
                iv.setImageResource(R.drawable.round_article_24);
                iv.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Emergency Button")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg4);
                iv.setImageResource(R.drawable.baseline_sms_failed_white_18dp);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Aura")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg9);
                iv.setImageResource(R.drawable.brain_gear_icon);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Seizure-Free")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg3);
                iv.setImageResource(R.drawable.verified_free_icon);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        if(string.equals("Other")){
            if (bool && this.selectedViews.get(position)!=null) {
                iv.setImageResource(R.drawable.baseline_check_circle_outline_white_18dp);
                cv.setBackgroundResource(R.color.cardSelectColor);
            } else {
                cv.setBackgroundResource(R.drawable.journalcard_bg2);
                iv.setImageResource(R.drawable.baseline_add_box_white_18dp);
                whichDetection.setVisibility(View.INVISIBLE);
            }
        }
        boolean con = this.selectedPositions.contains(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setEvents runs.
        return this.events == null ? 0 : this.events.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show up
     * on the next bind. notifyDataSetChanged makes RecyclerView rebind every visible card.
     */
    public void setEvents(List<SeizureEvent> events) {
        this.events = events;
        this.notifyDataSetChanged();
    }
}
