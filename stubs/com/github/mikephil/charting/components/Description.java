package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description: the chart's caption text. */
public class Description extends ComponentBase {
    /**
     * Empty by default; MPAndroidChart's Description starts as "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
