/*
 * Holds the fixed placement id string "default" as one shared constant.
 */
package unnamed;

public class AdConstants {
    public static final String DEFAULT_PLACEMENT_ID = "default";
}
