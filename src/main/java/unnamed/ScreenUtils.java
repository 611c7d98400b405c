package unnamed;

/** The size of the camera picture view (pixels) and the font sizes that the camera pages scale by. */
public class ScreenUtils {
    /**
     * The picture view is 16:9, 640 by 360.
     */
    public static int scaleWidth = 640;
    public static int scaleHeight = 360;
    public static int largeFontSize = 16;
    public static int smallFontSize = 12;
}
