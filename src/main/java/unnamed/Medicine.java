/*
 * Holds one medicine reminder with two copies of the main values: the start time, name, dose and
 * timer id a caller sets, and the medicine_* column fields. The combined setters write both copies
 * so readers of either side agree, while the other setters write a single field. Values assigned
 * straight to a field are not mirrored, so getStartHour and getMedicineHour can then differ.
 */
package unnamed;

/**
 * Room entity for `medicine_table` (see MedicineRoomDatabase_Impl and MedicineDaoImpl). Callers set
 * startHour/startMinute/name/dose and read the medicine_* columns, so each setter fills both.
 */
public class Medicine {
    /**
     * Caller-side copies, filled only by the combined setters.
     */
    public String startHour;
    public String startMinute;
    public String name;
    public String dose;
    public int timer_id;
    public int medicineID;
    /**
     * Column-side copies; getMedicineName, getMedicineHour, getMedicineMinute and getmedicineDose
     * read these.
     */
    public String medicine_name;
    public String medicine_minute;
    public String medicine_hour;
    public String medicine_dose;
    public int medicine_timer_id;
    public int medicine_interval;
    public int medicine_int_ext_2;
    public int medicine_int_ext_3;
    public int medicine_int_ext_4;
    public int medicine_int_ext_5;
    public String medicine_str_ext_1;
    public String medicine_str_ext_2;
    public String medicine_str_ext_3;
    public String medicine_str_ext_4;
    public String medicine_str_ext_5;

    public Medicine() {
    }

    public String getStartHour() {
        return startHour;
    }

    /**
     * Writes both hour fields: for example, setStartHour("08") leaves startHour and medicine_hour
     * both "08".
     */
    public void setStartHour(String hour) {
        startHour = hour;
        medicine_hour = hour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String minute) {
        startMinute = minute;
        medicine_minute = minute;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
        medicine_name = n;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String d) {
        dose = d;
        medicine_dose = d;
    }

    public int getMedicineID() {
        return medicineID;
    }

    /**
     * Sets only medicineID; no other field mirrors it.
     */
    public void setMedicinetID(int id) {
        medicineID = id;
    }

    public String getMedicineName() {
        return medicine_name;
    }

    public String getMedicineHour() {
        return medicine_hour;
    }

    public String getMedicineMinute() {
        return medicine_minute;
    }

    public String getmedicineDose() {
        return medicine_dose;
    }

    /**
     * Reads the column copy; timer_id is the caller copy, and setmedicineTimerId sets both
     * together.
     */
    public int getmedicine_timer_id() {
        return medicine_timer_id;
    }

    public void setmedicineTimerId(int id) {
        medicine_timer_id = id;
        timer_id = id;
    }

    public int getMedicine_interval() {
        return medicine_interval;
    }

    /**
     * Written to medicine_interval alone, as it has no caller-side copy.
     */
    public void setmedicineInterval(int interval) {
        medicine_interval = interval;
    }

    public int getmedicineIntExt2() {
        return medicine_int_ext_2;
    }

    public void setmedicineIntExt2(int i) {
        medicine_int_ext_2 = i;
    }

    public int getmedicineIntExt3() {
        return medicine_int_ext_3;
    }

    public void setmedicineIntExt3(int i) {
        medicine_int_ext_3 = i;
    }

    public String getmedicineStrExt1() {
        return medicine_str_ext_1;
    }

    public void setmedicineStrExt1(String s) {
        medicine_str_ext_1 = s;
    }

    public String getmedicineStrExt2() {
        return medicine_str_ext_2;
    }

    public void setmedicineStrExt2(String s) {
        medicine_str_ext_2 = s;
    }

    public String getmedicineStrExt3() {
        return medicine_str_ext_3;
    }

    public void setmedicineStrExt3(String s) {
        medicine_str_ext_3 = s;
    }

    public String getmedicineStrExt4() {
        return medicine_str_ext_4;
    }

    public void setmedicineStrExt4(String s) {
        medicine_str_ext_4 = s;
    }

    public String getmedicineStrExt5() {
        return medicine_str_ext_5;
    }

    public void setmedicineStrExt5(String s) {
        medicine_str_ext_5 = s;
    }
}
