/*
 * Index table for the SparkView styleable. The array lists attribute resource ids in order, and
 * each constant gives one attribute's position in that array, for reading values from a TypedArray
 * returned by obtainStyledAttributes.
 */
package unnamed;

public final class SparkViewStyleable {
    /**
     * The order here must match the index constants below, e.g. spark_lineColor at index 6 reads
     * the seventh id.
     */
    public static final int[] spark_SparkView = {2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394,
            2130969395, 2130969396, 2130969397, 2130969398};
    public static final int spark_SparkView_spark_animateChanges = 0;
    public static final int spark_SparkView_spark_baseLineColor = 1;
    public static final int spark_SparkView_spark_baseLineWidth = 2;
    public static final int spark_SparkView_spark_cornerRadius = 3;
    public static final int spark_SparkView_spark_fill = 4;
    public static final int spark_SparkView_spark_fillType = 5;
    public static final int spark_SparkView_spark_lineColor = 6;
    public static final int spark_SparkView_spark_lineWidth = 7;
    public static final int spark_SparkView_spark_scrubEnabled = 8;
    public static final int spark_SparkView_spark_scrubLineColor = 9;
    public static final int spark_SparkView_spark_scrubLineWidth = 10;
}
