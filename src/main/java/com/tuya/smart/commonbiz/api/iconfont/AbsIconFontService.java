package com.tuya.smart.commonbiz.api.iconfont;

/** The icon font service: the glyph of an icon name. */
public abstract class AbsIconFontService {
    /**
     * Returns the glyph of the named icon as text.
     */
    public abstract String getIconFontContent(String name);
}
