package unnamed;

/**
 * Attribution ids: common params of every event.
 */
public class AttributionIds {
    public static void setAppsFlyerUid(String uid) {
        StatRequest.setCommonParam("appsflyer_uid", uid);
    }

    public static void setAdjustId(String id) {
        StatRequest.setCommonParam("adjust_id", id);
    }
}
