package com.tuya.smart.commonbiz.bean;

import java.util.List;

/** An enum dp: its values and their shown names. */
public interface IEnumDpParseBean extends IDpParseBean {
    List<Object> getRangList();

    /**
     * Paired by index with getRangList's values.
     */
    List<String> getDisplayNameList();

    String getDps(Object value);
}
