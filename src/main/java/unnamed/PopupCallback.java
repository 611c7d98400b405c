package unnamed;

/** Hears what an H5 popup hands back to the page that opened it. */
public interface PopupCallback {
    /**
     * Both arguments are strings exactly as the popup handed them back.
     */
    void onResult(String name, String data);
}
