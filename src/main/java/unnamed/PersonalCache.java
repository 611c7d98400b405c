package unnamed;

/**
 * The Me tab's cache; the tab keeps its values in preferences, so there is nothing to release.
 */
public class PersonalCache {
    /**
     * Does nothing; calling it any number of times has no effect.
     */
    public void onDestroy() {
    }
}
