package unnamed;

import com.peldetro.sdk.unity.OpenUpPolyProxy;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Sends each event to the game object and method stored by OpenUpPolyProxy through the engine's
 * send-message method, as JSON text {"function": .., "message": .., "extra": ..}.
 * Without a found engine method the event is only logged.
 */
public class DefaultPolyCallback implements PolyCallback {

    @Override
    public void onCallback(String function, String message, String extra) {
        Method method = OpenUpPolyProxy.getEngineMethod();
        if (method == null) {
            AdLog.warn("no game engine to receive " + function);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("function", function);
            json.put("message", message);
            json.put("extra", extra);
            method.invoke(OpenUpPolyProxy.getEngineObject(), OpenUpPolyProxy.getGameObjectName(),
                    OpenUpPolyProxy.getCallbackMethodName(), json.toString());
        } catch (Throwable t) {
            AdLog.error("fail to send " + function + " to the game: " + t);
        }
    }
}
