/*
 * Resource type names for getIdentifier lookups and the keys of event parameters.
 */
package unnamed;

public class ResourceTypes {
    public static final String LAYOUT = "layout";
    public static final String ID = "id";
    // event params
    public static final String KEY_AFF_INFO = "aff_info";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_REQUEST_ID = "request_id";
}
