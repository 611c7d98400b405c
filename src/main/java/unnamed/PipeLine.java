package unnamed;

/**
 * A start-up step that the Application runs once while the app starts.
 */
public abstract class PipeLine {
    /**
     * No arguments and no result; failures can surface only as exceptions.
     */
    public abstract void run();
}
