package unnamed;

/**
 * Receives the SDK's events for the game: a function name, a message and an extra text.
 */
public interface PolyCallback {
    void onCallback(String function, String message, String extra);
}
