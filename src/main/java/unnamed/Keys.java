package unnamed;

public class Keys {
    // preference: the privacy message of the SDK config
    public static final String MESSAGE_KEY = "key_privacy_message";
}
