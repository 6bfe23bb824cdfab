package unnamed;

/**
 * Names OpenUpPolyProxy.findUnityActivity looks up by reflection.
 */
public class UnityConstants {
    /** The Unity player class. */
    public static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
    /** The activity type of the player's static activity field. */
    public static final String ACTIVITY_CLASS = "android.app.Activity";
    /** The player's method that sends a message to a game object. */
    public static final String SEND_MESSAGE_METHOD = "UnitySendMessage";
    /** The player's static field holding the game's activity. */
    public static final String CURRENT_ACTIVITY_FIELD = "currentActivity";
}
