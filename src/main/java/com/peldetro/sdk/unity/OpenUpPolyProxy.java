/*
 * Extends the base proxy for an engine reached by reflection, using the class, field and method
 * names in UnityConstants. It finds the game activity through the player class, captures the
 * player's message-sending method and its object, and remembers the game object and callback
 * method names the game supplies. initSDKNative and the privacy and EU calls each run
 * ensureActivity first, which keeps a stored activity or else tries the player class and then
 * ActivityThread. Initialization hands the shared static callback to bindSDKWithPolyProxyCallback,
 * and privacy status is translated between AccessPrivacyInfo.Status and the integers 0, 1 and 2.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.DefaultPolyCallback;
import unnamed.EuropeanUnionCallback;
import unnamed.AdLog;
import unnamed.PolyCallback;
import unnamed.AccessPrivacyInfo;
import unnamed.PrivacyInfoCallback;
import unnamed.UnityConstants;

/**
 * 保存一些自有的方法
 *
 */
public class OpenUpPolyProxy extends OpenUpBaseProxy {

    /**
     * Set by findUnityActivity to the first declared method named SEND_MESSAGE_METHOD, together
     * with the player object it belongs to; both stay null until such a method is found.
     */
    public static Method engineMethod = null;
    public static Object engineObject = null;
    public static String gameObjectName;
    public static String callbackMethodName;
    /**
     * Handed to every manager when initSDKNative binds the SDK, and used directly for the privacy
     * failure event.
     */
    public static PolyCallback callback = new DefaultPolyCallback();


    public static PolyCallback getCallback() {
        return callback;
    }

    public static void ensureActivity() {
        if (getActivity() == null) {
            // Fallback order: the player class first, then the first unpaused activity known to
            // ActivityThread; a null from getCurrentActivity stores nothing, because setActivity
            // ignores null.
            findUnityActivity();
            if (getActivity() == null) {
                setActivity(getCurrentActivity());
            }
        }
    }

    /**
     * Finds the game activity through reflection and, when present, the engine object and
     * its method, then marks the engine type.
     */
    public static void findUnityActivity() {
        try {
            Class<?> base = Class.forName(UnityConstants.UNITY_PLAYER_CLASS);
            if (base == null) {
                return;
            }
            // Reads the static field named CURRENT_ACTIVITY_FIELD; if that field is missing, the
            // exception ends the whole search in the outer catch.
            Field field = base.getDeclaredField(UnityConstants.CURRENT_ACTIVITY_FIELD);
            field.setAccessible(true);
            Object activityObject = field.get(null);
            if (activityObject instanceof Activity) {
                setActivity((Activity) activityObject);
            } else {
                // Fallback: the first declared field whose type name equals ACTIVITY_CLASS is read
                // as a static field; a non-static match throws and is caught by the outer catch.
                Field[] fields = base.getDeclaredFields();
                if (fields != null) {
                    for (Field item : fields) {
                        String name = item.getType().getName();
                        if (name.equals(UnityConstants.ACTIVITY_CLASS)) {
                            item.setAccessible(true);
                            activityObject = item.get(null);
                            setActivity((Activity) activityObject);
                            break;
                        }
                    }
                }
            }
            Activity activity = getActivity();
            Object unity = null;
            if (activity != null) {
                Class<?> cls = activity.getClass();
                // Walks from the activity's class up through its superclasses; break leaves only
                // the field loop, so a player-typed field found in a superclass replaces one found
                // lower down.
                while (cls != null) {
                    try {
                        Field[] fields = cls.getDeclaredFields();
                        if (fields != null) {
                            for (Field item : fields) {
                                String name = item.getType().getName();
                                if (UnityConstants.UNITY_PLAYER_CLASS.equals(name)) {
                                    item.setAccessible(true);
                                    unity =  item.get(activity);
                                    break;
                                }
                            }
                        } 
                    } catch (Throwable t) {
                        // A failure on one class is printed and the walk continues with its
                        // superclass.
                        t.printStackTrace();
                    }
                    cls = cls.getSuperclass();
                }
                if (unity != null) {
                    Method[] methods = unity.getClass().getDeclaredMethods();
                    if (methods != null) {
                        for (Method method : methods) {
                            String name = method.getName();
                            // Matched by name only, so the first declared method with that name is
                            // kept, whatever its parameters.
                            if (name.equals(UnityConstants.SEND_MESSAGE_METHOD)) {
                                engineMethod = method;
                                engineMethod.setAccessible(true);
                                engineObject = unity;
                                break;
                            }
                        }
                    }
                }
            }
            // The engine type is set whenever a message method is known, including one kept from
            // an earlier call, since these fields are static and never reset here.
            if (engineMethod != null) {
                setGameEngineType(11);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Method getEngineMethod() {
        return engineMethod;
    }

    public static Object getEngineObject() {
        return engineObject;
    }

    public static String initSDK(String gameObject, String callbackMethod, String oid) {
        return initSDKNative(gameObject, callbackMethod, oid);
    }

    public static String initSDKNative(String gameObject, String callbackMethod, String oid) {
        // Names are stored before the activity lookup, so they persist even when the returned text
        // reports failure.
        gameObjectName = gameObject;
        callbackMethodName = callbackMethod;
        ensureActivity();
        Activity activity = getActivity();
        if (activity != null){
            bindSDKWithPolyProxyCallback(activity, oid, callback);
            // Success and failure are signalled only by the returned text, which embeds the oid;
            // nothing is thrown.
            return "---- unity iniAndroidSDK(" + oid + ") Susscess-----";
        }else {
            return "---- unity iniAndroidSDK(" + oid + ") Fail-----";
        }
    }

    public static String getGameObjectName() {
        return gameObjectName;
    }

    public static String getCallbackMethodName() {
        return callbackMethodName;
    }

    public static void unityLogi(String tag, String msg) {
        AdLog.info(tag + msg);
    }

    public static void notifyAccessPrivacyInfoStatus(String gameObject, String callbackMethod) {
        ensureActivity();
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity the game is told at once through the failed-access event, with
            // the reason as the message.
            callback.onCallback(Function_Access_Privacy_Info_Failed, "The activity object is not got", "");
            return;
        }
        // Names from this call are used only if none were stored yet, so names already set by
        // initSDK take precedence.
        if (TextUtils.isEmpty(gameObjectName)) {
            gameObjectName = gameObject;
            callbackMethodName = callbackMethod;
        }
        OpenUpSDK.notifyAccessPrivacyInfoStatus(activity.getApplicationContext(), new PrivacyInfoCallback());
    }

    public static int getAccessPrivacyInfoStatus() {
        ensureActivity();
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        AccessPrivacyInfo.Status info = OpenUpSDK.getAccessPrivacyInfoStatus(activity.getApplicationContext());
        // Mapping for the game: Accepted is 1, Defined is 2, and any other status, as well as a
        // missing activity, is 0.
        if (info == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusAccepted) {
            return 1;
        }
        
        if (info == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusDefined) {
            return 2;
        }
        return 0;
    }

    public static void updateAccessPrivacyInfoStatus(int status) {
        ensureActivity();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Inverse of getAccessPrivacyInfoStatus: 1 and 2 round-trip (2 becomes Defined and reads
        // back as 2), while any other number is stored as Unkown.
        if (status == 1) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusAccepted);
        } else if (status == 2) {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusDefined);
        } else {
            OpenUpSDK.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusUnkown);
        }
    }

    public static void isEuropeanUnionUser(String gameObject, String callbackMethod) {
        ensureActivity();
        Activity activity = getActivity();
        // Unlike the privacy notification, a missing activity here returns silently, with no
        // callback.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(gameObjectName)) {
            gameObjectName = gameObject;
            callbackMethodName = callbackMethod;
        }
        OpenUpSDK.isEuropeanUnionUser(activity.getApplicationContext(), new EuropeanUnionCallback());
    }

    public static boolean isUnityGame() {
        // True whenever any activity is stored, whether or not the engine method was found.
        if (getActivity() != null) {
            return true;
        }
        return false;
    }

}
