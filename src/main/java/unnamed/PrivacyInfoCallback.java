/*
 * Forwards each privacy decision to the game's callback as a function name with empty message and
 * extra texts; accepted and defined each map to their own function constant.
 */
package unnamed;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

/**
 * Passes the user's privacy choice on to the game.
 */
public class PrivacyInfoCallback implements OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack {

    @Override
    public void onAccessPrivacyInfoAccepted() {
        OpenUpPolyProxy.getCallback().onCallback(OpenUpBaseProxy.Function_Access_Privacy_Info_Accepted, "", "");
    }

    @Override
    public void onAccessPrivacyInfoDefined() {
        OpenUpPolyProxy.getCallback().onCallback(OpenUpBaseProxy.Function_Access_Privacy_Info_Defined, "", "");
    }
}
