/*
 * Plain mutable row object with a no-argument constructor, read and written field by field by
 * SampleDao_Impl.
 */
package unnamed;

/**
 * Room entity for `sample_table` (see SampleRoomDatabase_Impl): one recorded sensor window.
 * message is the `sample_data` column, type `sample_type`, sampleDate `sample_date`.
 */
public class Sample {
    /**
     * 0 means not yet stored: the insert binds it through nullif(?, 0).
     */
    public int sampleID;
    /**
     * Empty rather than null by default, so a new sample binds text for these two columns.
     */
    public String type = "";
    public String sampleDate = "";
    public String message;
    public String note;
    public String strExt1;
    public String strExt2;
    public String strExt3;
    public String strExt4;
    public String strExt5;
    public int intExt1;
    public int intExt2;
    public int intExt3;

    public Sample() {
    }
}
