/*
 * Plain data holder for one journal event. It stores the event's identity, timing, place, notes
 * and seizure details, plus spare integer and string slots. Each field is read and written through
 * its own getter and setter, and no method validates or links values.
 */
package unnamed;

public class SeizureEvent {
    /**
     * Event identifier, 0 until seteventID is called.
     */
    public int eventID;
    /**
     * Three spare integer slots with no meaning fixed by this class; they default to 0.
     */
    public int event_int_ext_1;
    public int event_int_ext_2;
    public int event_int_ext_3;
    /**
     * Year held apart from the event_date string; nothing here keeps the two in step.
     */
    public int event_year;
    /**
     * These String fields stay null until their setters are called.
     */
    public String event_date;
    public String event_location;
    public String event_note;
    /**
     * Five spare string slots, null until set.
     */
    public String event_str_ext_1;
    public String event_str_ext_2;
    public String event_str_ext_3;
    public String event_str_ext_4;
    public String event_str_ext_5;
    public String event_time;
    public String event_type;
    /**
     * Unlike the fields above, these start as empty strings and 0 rather than null, so they read
     * as empty until a setter stores something else, including null.
     */
    public String triggers = "";
    public String eventAudio = "";
    public String seizureType = "";
    public String intensity = "";
    /**
     * Duration as a plain int with no unit fixed by this class.
     */
    public int duration = 0;

    public String getEventDate() {
        return event_date;
    }

    public int getEventID() {
        return eventID;
    }

    public int getEventIntExt1() {
        return event_int_ext_1;
    }

    public int getEventIntExt2() {
        return event_int_ext_2;
    }

    public int getEventIntExt3() {
        return event_int_ext_3;
    }

    public String getEventLocation() {
        return event_location;
    }

    public String getEventNote() {
        return event_note;
    }

    public String getEventStrExt1() {
        return event_str_ext_1;
    }

    public String getEventStrExt2() {
        return event_str_ext_2;
    }

    public String getEventStrExt3() {
        return event_str_ext_3;
    }

    public String getEventStrExt4() {
        return event_str_ext_4;
    }

    public String getEventStrExt5() {
        return event_str_ext_5;
    }

    public String getEventTime() {
        return event_time;
    }

    public String getEventType() {
        return event_type;
    }

    public int getEventYear() {
        return event_year;
    }

    public String getTriggers() {
        return triggers;
    }

    /**
     * Getter and setter names for several fields differ in case (geteventAudio and setEventAudio,
     * getszrType and setSzrType, getEventID and seteventID), so any lookup by name must use each
     * spelling exactly as written.
     */
    public String geteventAudio() {
        return eventAudio;
    }

    public int getszrDuration() {
        return duration;
    }

    public String getszrIntensity() {
        return intensity;
    }

    public String getszrType() {
        return seizureType;
    }

    /**
     * Setters store whatever they receive with no checks; passing null replaces the empty-string
     * defaults.
     */
    public void setEventAudio(String str) {
        eventAudio = str;
    }

    public void setEventDate(String str) {
        event_date = str;
    }

    public void setEventIntExt1(int i) {
        event_int_ext_1 = i;
    }

    public void setEventIntExt2(int i) {
        event_int_ext_2 = i;
    }

    public void setEventIntExt3(int i) {
        event_int_ext_3 = i;
    }

    public void setEventLocation(String str) {
        event_location = str;
    }

    public void setEventNote(String str) {
        event_note = str;
    }

    public void setEventStrExt1(String str) {
        event_str_ext_1 = str;
    }

    public void setEventStrExt2(String str) {
        event_str_ext_2 = str;
    }

    public void setEventStrExt3(String str) {
        event_str_ext_3 = str;
    }

    public void setEventStrExt4(String str) {
        event_str_ext_4 = str;
    }

    public void setEventStrExt5(String str) {
        event_str_ext_5 = str;
    }

    public void setEventTime(String str) {
        event_time = str;
    }

    public void setEventType(String str) {
        event_type = str;
    }

    public void setEventYear(int i) {
        event_year = i;
    }

    public void setSzrDuration(int i) {
        duration = i;
    }

    public void setSzrIntensity(String str) {
        intensity = str;
    }

    public void setSzrType(String str) {
        seizureType = str;
    }

    public void setTriggers(String str) {
        triggers = str;
    }

    public void seteventID(int i) {
        eventID = i;
    }
}
