/*
 * Groups string fault and error codes with integer state constants. The numbered names carry no
 * further meaning in this code.
 */
package com.tuya.smart.common;

public class MqttErrorCodes {
    public static final String FAULT_CODE_1 = "F001";
    public static final String FAULT_CODE_2 = "F002";
    public static final String FAULT_CODE_3 = "F003";
    public static final String FAULT_CODE_4 = "F004";
    public static final String FAULT_CODE_5 = "F005";

    public static final String ERROR_CODE_11005 = "11005";


    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;


    /**
     * Private, and equal to the first two characters of each FAULT_CODE value above.
     */
    private static final String FAULT_PREFIX = "F0";
}
