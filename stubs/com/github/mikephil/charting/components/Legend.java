package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend (the pie stand-in draws no legend when it is disabled). */
public class Legend extends ComponentBase {
}
