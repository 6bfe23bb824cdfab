/*
 * Static bridge between a game engine and the ad SDK. bindSDKWithPolyProxyCallback stores the game
 * activity and initializes OpenUpSDK. It then sets up the banner, interstitial, reward video and
 * icon managers, giving each the same PolyCallback. Later calls from the game are forwarded to
 * those manager singletons or to OpenUpSDK. The game activity lives in a static weak reference
 * that subclasses share, and the event-name constants are the first argument the callback
 * receives.
 */
package com.peldetro.sdk.unity;

import android.app.Activity;
import android.os.Process;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdsManager;
import unnamed.BannerManager;
import unnamed.IconAdManager;
import unnamed.OneKeyInspector;
import unnamed.InterstitialManager;
import unnamed.AdLog;
import unnamed.PluginReporter;
import unnamed.PolyCallback;
import unnamed.ReportConfig;
import unnamed.RewardVideoManager;
import unnamed.SdkConfig;

public class OpenUpBaseProxy {

    public static final String TAG = "OpenUpPolyProxy ===>";
    
    /**
     * Event names for privacy-consent and EU-user outcomes; passed as the first argument of
     * PolyCallback.onCallback, as OpenUpPolyProxy does with the failed one when no activity can be
     * found.
     */
    public static final String Function_Access_Privacy_Info_Defined = "define_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Failed = "fail_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Accepted = "accepte_access_privacy_information";
    public static final String Function_User_Is_European_User = "user_is_european_union";
    public static final String Function_User_IsNot_European_User = "user_not_is_european_union";
    // Ad events the managers send to the game; the message is the placement (icons: the ad unit id).
    public static final String Function_Interstitial_Loaded = "interstitial_did_load";
    public static final String Function_Interstitial_Load_Failed = "interstitial_did_fail";
    public static final String Function_Interstitial_Shown = "interstitial_did_show";
    public static final String Function_Interstitial_Clicked = "interstitial_did_click";
    public static final String Function_Interstitial_Closed = "interstitial_did_close";
    public static final String Function_Reward_Loaded = "reward_did_load";
    public static final String Function_Reward_Load_Failed = "reward_did_fail";
    public static final String Function_Reward_Shown = "reward_did_show";
    public static final String Function_Reward_Clicked = "reward_did_click";
    public static final String Function_Reward_Closed = "reward_did_close";
    public static final String Function_Reward_Given = "reward_did_given";
    public static final String Function_Reward_Cancel = "reward_did_abandon";
    public static final String Function_Banner_Shown = "banner_did_show";
    public static final String Function_Banner_Show_Failed = "banner_did_fail";
    public static final String Function_Icon_Loaded = "icon_did_load";
    public static final String Function_Icon_Load_Failed = "icon_did_fail";
    public static final String Function_Icon_Shown = "icon_did_show";
    public static final String Function_Icon_Clicked = "icon_did_click";
    
    /**
     * Weak, so holding it does not keep a finished activity alive; read it through getActivity,
     * which yields null when nothing was stored or the activity was collected.
     */
    public static WeakReference<Activity> sActivity;
    /**
     * Stays -1 until bindSDKWithPolyProxyCallback records the activity's configuration
     * orientation.
     */
    public static int sActivityOrentation = -1;
    /**
     * Starts at 0; OpenUpPolyProxy stores 11 here once it has found the engine's message method.
     */
    public static int gameEngineType = 0;

    public static void setGameEngineType(int type) {
        gameEngineType = type;
    }

    public static int getGameEngineType() {
        return gameEngineType;
    }

    public static Activity getActivity() {
        if (sActivity == null) {
            return null;
        }
        return sActivity.get();
    }

    /**
     * 设置默认为关闭或打开
     *
     * @param isOpen the status
     */
    public static void setApplicationDefaultFoucus(boolean isOpen) {
        // The banner singleton is requested and its result discarded before the shared
        // default-focus flag in SdkConfig is written.
        BannerManager.getInstance();
        SdkConfig.applicationDefaultFocus = isOpen;
    }


    public static boolean isLogOpened() {
        return OpenUpSDK.isLogOpened();
    }

    /**
     * @param isChild if is child
     */
    public static void setIsChild(boolean isChild) {
        OpenUpSDK.setIsChild(isChild);
    }

    /**
     * @return true if is child
     */
    public static boolean getIsChild() {
        return OpenUpSDK.isChild();
    }

    /**
     * @param year  year
     * @param month month
     */
    public static void setBirthday(int year, int month) {
        OpenUpSDK.setBirthday(year, month);
    }

    /**
     * 上报是否开启在线功能
     *
     * @return true 开启上报在线功能
     */
    public static boolean isReportOnlineEnable() {
        return ReportConfig.isOnlineEnabled();
    }

    /**
     * Returns the config as JSON text, or "{}" when OpenUpSDK returns null, so the caller always
     * receives an object string it can parse.
     */
    public static String getAbtConfig(String jsonName) {
        JSONObject ret = OpenUpSDK.getAbtConfig(jsonName);
        if (ret != null) {
            return ret.toString();
        }
        return "{}";
    }

    /**
     * @param abselect JSON object whose "array" entry holds the selections as strings
     */
    public static void initAbtConfigJson(String name, boolean controlEnabled, int interval, String startTime, String endTime, int dayLimit, String abselect) {
        // Stays null unless abselect parses and holds a non-empty "array"; null or empty input, a
        // parse error, a missing key or an empty array all reach OpenUpSDK as null.
        String[] jsonArray = null;

        if (abselect != null && abselect.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(abselect);
                if (jsonObject != null) {
                    JSONArray array = jsonObject.optJSONArray("array");
                    if (array != null) {
                        int length = array.length();
                        if (length > 0) {
                            // Values go into a local array that is assigned only after the loop
                            // finishes, so if getString throws midway the partial values are
                            // dropped and null is passed; for example {"array":["a","b"]} gives
                            // ["a","b"].
                            String[] values = new String[length];
                            for (int i=0;  i < length; i++) {
                                values[i] = array.getString(i);
                            }
                            jsonArray = values;
                        }
                    }
                }

            }catch (Throwable t) {
                t.printStackTrace();
            }
        }


        OpenUpSDK.initAbtConfigJson(name, controlEnabled, interval, startTime, endTime, dayLimit, jsonArray);
    }


    /**
     * @param focus if app is active
     */
    public static void onApplicationFocus(boolean focus) {
        // Managers are told in this order. AdsManager.onForeground runs only on gaining focus, and
        // before AdsManager.onFocus.
        BannerManager.getInstance().onFocus(focus);
        if (focus) {
            AdsManager.getInstance().onForeground();
        }
        RewardVideoManager.getInstance().onFocus(focus);
        InterstitialManager.getInstance().onFocus(focus);
        AdsManager.getInstance().onFocus(focus);
    }

    /**
     * 设置上方banner的位置
     *
     * @param padding 间隙
     */
    public static void setTopBannerTopPadding(int padding) {
        BannerManager.getInstance().setTopPadding(padding);
    }

    /**
     * @param adjustId adjust的ID
     */
    public static void setAdjustID(String adjustId) {
        OpenUpSDK.setAdjustId(adjustId);

    }

    public static void printToken(){

    }

    /**
     * @param tag log tag
     * @param msg log msg
     */
    public static void unityLogi(String tag, String msg) {
        // Tag and message are joined with no separator; TAG ends in "===>" so it reads as a
        // prefix.
        AdLog.info(tag + msg);
    }

    /**
     * 初始化SDK
     *
     * @param activity 游戏Activity
     * @param oid    oid
     * @deprecated use {@link #bindSDKWithPolyProxyCallback(Activity, String, PolyCallback)} instead
     */
    @Deprecated
    public static void bindSDKWithPolyProxyCallback(Activity activity, int direction, String oid, PolyCallback callback) {
        // The direction argument is ignored, and a null activity does nothing.
        if (activity != null) {
            bindSDKWithPolyProxyCallback(activity, oid, callback);
        }
    }


    public static void bindSDKWithPolyProxyCallback(Activity activity, String oid, PolyCallback callback) {
        if (activity != null) {
            // The activity is stored first, so it is available through getActivity before the SDK
            // and managers are initialized.
            setActivity(activity);
            // OpenUpSDK is initialized with the oid before any manager; each manager then receives
            // init with the activity, followed by the shared callback.
            OpenUpSDK.init(activity, oid);
            BannerManager.getInstance().init(activity);
            BannerManager.getInstance().setCallback(callback);

            InterstitialManager.getInstance().init(activity);
            InterstitialManager.getInstance().setCallback(callback);

            RewardVideoManager.getInstance().init(activity);
            RewardVideoManager.getInstance().setCallback(callback);


            IconAdManager.getInstance().init(activity);
            IconAdManager.getInstance().setCallback(callback);

            // Default focus is set to true only after all four managers have their activity and
            // callback.
            setApplicationDefaultFoucus(true);
            // Captures the Configuration orientation value at bind time, replacing the -1 start
            // value.
            sActivityOrentation = activity.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Looks up the first activity that is not paused through ActivityThread.
     */
    public static Activity getCurrentActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = activityThreadMethod.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            if (activitiesField != null) {
                activitiesField.setAccessible(true);
                // mActivities is read as a map of activity records; its iteration order decides
                // which unpaused record is returned when there are several.
                Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
                if (activities != null) {
                    Collection<Object> values = activities.values();
                    for (Object record : values) {
                        Class<?> clazz = record.getClass();
                        Field pausedField = clazz.getDeclaredField("paused");
                        if (pausedField != null) {
                            pausedField.setAccessible(true);
                            boolean paused = pausedField.getBoolean(record);
                            if (!paused) {
                                Field activityField = clazz.getDeclaredField("activity");
                                activityField.setAccessible(true);
                                // Returns the activity of the first record in iteration order
                                // whose paused flag is false.
                                return (Activity) activityField.get(record);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Reached when no record is unpaused or when any reflective step throws, since the catch
        // swallows every Throwable.
        return null;
    }

    public static void setActivity(Activity activity) {
        // A null argument leaves any stored activity in place.
        if (activity == null) {
            return;
        }
        if (sActivity == null) {
            sActivity = new WeakReference<Activity>(activity);
            return;
        }
        // If the same live activity is passed, its reference is kept. A different live activity
        // causes the old reference to be cleared and the new one wrapped below, and a reference
        // whose activity was collected is replaced. Example: holding A, setActivity(B) clears A,
        // then the null check below wraps B.
        if (sActivity.get() != null) {
            if (sActivity.get() != activity) {
                sActivity.clear();
            }
        }
        if (sActivity.get() == null) {
            sActivity = new WeakReference<Activity>(activity);
        }
    }

    /** 中插广告****/
    public static void setInterstitialCallbackAt(String callbackAt) {
        InterstitialManager.getInstance().setCallbackAt(callbackAt);
    }

    public static boolean isInterstitialReady(String at) {
        return InterstitialManager.getInstance().isReady(at);
    }

    public static void showInterstitial(String at) {
        InterstitialManager.getInstance().show(at);
    }



    public static void reportILShowDid(String ecpm, String at) {
        InterstitialManager.getInstance().reportShowDid(ecpm, at);
    }

    public static void reportILClick(String ecpm, String at) {
        InterstitialManager.getInstance().reportClick(ecpm, at);
    }

    public static void reportILClose(String ecpm, String at) {
        InterstitialManager.getInstance().reportClose(ecpm, at);
    }

    /**** banner广告 ****/
    public static void showTopBanner(String at) {
        // Position 0 is used for the top banner and 1 for the bottom, matching hideTopBanner and
        // hideBottomBanner.
        BannerManager.getInstance().show(at, 0);
    }

    public static void showBottomBanner(String at) {
        BannerManager.getInstance().show(at, 1);
    }

    public static void hideTopBanner() {
        BannerManager.getInstance().hide(0);
    }

    public static void hideBottomBanner() {
        BannerManager.getInstance().hide(1);
    }
    public static void removeBanner(String ecpm) {
        BannerManager.getInstance().remove(ecpm);
    }

    public static void showIconAd(int x, int y, int width, int height, int index, String adUnitId) {
        IconAdManager.getInstance().show(x, y, width, height, index, adUnitId);
    }

    /**
     * @param x      x
     * @param y      y
     * @param width  width
     * @param height height
     * @param index  index
     * @param adUnitId oid
     */
    public static void showIconAd(double x, double y, double width, double height, double index, String adUnitId) {
        // The casts truncate toward zero; for example x 10.9 becomes 10 and -0.5 becomes 0, before
        // the int overload forwards to IconAdManager.
        showIconAd((int) x, (int) y, (int) width, (int) height, (int) index, adUnitId);
    }

    public static void removeIconAd(String ecpm) {
        IconAdManager.getInstance().remove(ecpm);
    }

    /**** 视频广告 ****/
    public static void showRewardVideo(String at) {
        RewardVideoManager.getInstance().show(at);
    }

    public static boolean isRewardReady() {
        return RewardVideoManager.getInstance().isReady();
    }

    public static void reportRDShowDid(String ecpm) {
        // Reward events reach the manager only while ReportConfig says online reporting is
        // enabled; otherwise they are dropped here.
        if (ReportConfig.isOnlineEnabled()) {
            RewardVideoManager.getInstance().reportShowDid(ecpm);
        }
    }

    public static void reportRDRewardClick(String ecpm) {
        if (ReportConfig.isOnlineEnabled()) {
            RewardVideoManager.getInstance().reportClick(ecpm);
        }
    }

    public static void reportRDRewardClose(String ecpm) {
        if (ReportConfig.isOnlineEnabled()) {
            RewardVideoManager.getInstance().reportClose(ecpm);
        }
    }

    public static void reportRDRewardGiven(String ecpm) {
        if (ReportConfig.isOnlineEnabled()) {
            RewardVideoManager.getInstance().reportGiven(ecpm);
        }
    }

    public static void reportRDRewardCancel(String ecpm) {
        if (ReportConfig.isOnlineEnabled()) {
            RewardVideoManager.getInstance().reportCancel(ecpm);
        }
    }

    /**** 工具类 */
    public static void tellToDoctor(String resultcallback, String title, String back) {
        OneKeyInspector.report(resultcallback, title, back);
    }

    public static void autoOneKeyInspect() {
        if (getActivity() != null) {
            // Does nothing when no activity is stored.
            OneKeyInspector.inspect(getActivity(), true, false);
        }
    }

    public static void exitAndroidApp() {
        // Kills the app's own process at once, so no lifecycle callbacks such as onDestroy run
        // afterwards.
        Process.killProcess(Process.myPid());
    }

    public static void loadAnroidAdsByManual() {
        AdsManager.getInstance().loadAdsByManual();
    }

    public static void setRewardVideoLoadCallback() {
        RewardVideoManager.getInstance().setLoadCallback();
    }

    public static void reportIvokePluginMethodReceive(String methodName) {
        // Like the reward reports, plugin call tracking is skipped while online reporting is
        // disabled.
        if (ReportConfig.isOnlineEnabled()) {
            PluginReporter.receive(methodName);
        }
    }


    public static void reportIvokePluginMethodSend(String methodName) {
        if (ReportConfig.isOnlineEnabled()) {
            PluginReporter.send(methodName);
        }
    }

    public static void showInterstitialDebugActivity() {
        Activity activity = getActivity();
        // Without a stored activity this returns silently, whereas the video variant logs the
        // failure.
        if (activity != null) {
            OpenUpInterstitialAd.showInterstitialDebugActivity(activity);
        }
    }

    public static void showVideoDebugActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            // The reward video instance is requested for the activity before the debug screen
            // opens; its return value is not used.
            OpenUpRewardVideoAd.getInstance(activity);
            OpenUpRewardVideoAd.showVideoDebugActivity(activity);
        } else {
            // Without a stored activity the request is only logged.
            unityLogi(TAG, "fail to showVideoDebugActivity, sGameActivity is null.");
        }
    }

    public static void setCustomerId(String id) {
        OpenUpSDK.setCustomerId(id);
    }


    public static void setAppsflyerUID(String uid) {
        OpenUpSDK.setAppsFlyerUID(uid);
    }


}
