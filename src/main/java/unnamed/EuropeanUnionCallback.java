package unnamed;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

/**
 * Passes the result of the EU user check on to the game.
 */
public class EuropeanUnionCallback implements OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack {

    @Override
    public void isEuropeanUnionUser(boolean isEuropean) {
        OpenUpPolyProxy.getCallback().onCallback(isEuropean ? OpenUpBaseProxy.Function_User_Is_European_User
                : OpenUpBaseProxy.Function_User_IsNot_European_User, "", "");
    }
}
