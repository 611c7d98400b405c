package com.tuya.smart.commonbiz.bean;

/** A number dp: its range, step and scale (the value is shown divided by 10^scale). */
public interface INumDpParseBean extends IDpParseBean {
    String getShowType();

    int getMax();

    int getMin();

    int getStep();

    /**
     * Example: with scale 1, a value of 255 shows as 25.5.
     */
    int getScale();

    String getDps(Object value);
}
