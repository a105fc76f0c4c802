package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieData: holds the one data set of a pie and the value text size.
 */
public class PieData {
    private PieDataSet dataSet;
    private float valueTextSize = 13f;

    public PieData() {
    }

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Only stored; MPAndroidChart's PieData passes it to every data set.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getEntryCount() {
        return dataSet == null ? 0 : dataSet.getEntryCount();
    }
}
