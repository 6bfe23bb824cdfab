/*
 * Static facade for the ad SDK: init validates its arguments, records the activity and application
 * context, then starts the managers, the preloader and the "forcp" AB-test config, after which
 * most calls are guarded by inited or a non-null appContext. Shared state lives in static fields:
 * a weak reference to the current activity (replaced by setActivity, which the ad classes'
 * constructors call), the application context and the init flag. Privacy-status methods also work
 * before init by preparing the SDK on demand, and they persist the status as an enum ordinal in
 * preferences. setBirthday derives an age in months and calls setIsChild, which stores the child
 * flag and schedules a delayed report.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AdPreferences;
import unnamed.StatRequest;
import unnamed.AdTaskRunner;
import unnamed.AttributionIds;
import unnamed.AdSdkSetup;
import unnamed.AccessPrivacyInfo;
import unnamed.PrivacyStatusManager;
import unnamed.AbtDebug;
import unnamed.AbtDebugLog;
import unnamed.UserIdentity;
import unnamed.AdLog;
import unnamed.OneKeyInspector;
import unnamed.DelayedExecutor;
import unnamed.AdsConstants;
import unnamed.AdsManager;
import unnamed.AdsPreloader;
import unnamed.SdkInfo;
import unnamed.SafeRunnable;
import unnamed.AdmobSupport;
import unnamed.AdUtils;
import unnamed.AbtConfig;
import unnamed.AdsStrTable;

public class OpenUpSDK {
    /**
     * Weak so the SDK does not keep an activity alive; getContext falls back to appContext once it
     * is cleared or collected.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Set only by init; many methods treat null here as the SDK not being initialised.
     */
    public static Context appContext;
    /**
     * Set before the tag, context and managers are set up; once true it stays true and later init
     * calls return after a warning.
     */
    public static boolean inited;
    public static boolean debuggable = false;
    /**
     * Assigned from SdkInfo during init; it is null before that.
     */
    public static String logTag;

    public enum UPAdsGlobalZone {
        UPAdsGlobalZoneForeign,
        UPAdsGlobalZoneDomestic,
        UPAdsGlobalZoneAuto,
    }

    public static String manifestPackageName;

    /**
     * Preference keys are the lowercase forms of their literals, computed once when the class
     * loads.
     */
    public static final String keyAdsGlobalZoneForeign = "KEY_ADS_GLOBAL_ZONE_FOREIGN".toLowerCase();
    /**
     * When this stored flag is true, AB-test initialisation and lookups are skipped.
     */
    public static final String KEY_ADS_ABTEST_DISENALBE = "KEY_ADS_ABTEST_DISENALBE".toLowerCase();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * SDK的初始化
     * @param context context
     * @param appKey appKey
     */
    public static void init(Context context, String appKey) {
        // Null or empty appKey throws; it is checked before the context, so when both are bad the
        // appKey message is used.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appkey should not be null");
        }

        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }

        if (inited) {
            Log.w(logTag, "OpenUpSDK已经进行过初始化");
            return;
        }

        inited = true;
        logTag = SdkInfo.getLogTag();
        AdLog.setTag(logTag);

        // A non-Activity context is accepted but leaves activityRef as it was, so getContext
        // returns appContext unless setActivity has recorded an activity.
        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        } else {
            Log.w(logTag, "Please init SDK with activity ", null);
        }

        appContext = context.getApplicationContext();

        AdsManager.getInstance().attach(context);

        // 默认海外全局区域
        AdPreferences.putBoolean(context, keyAdsGlobalZoneForeign, true);

        initInternal(context, appKey);
    }

    /**
     * Relies on init having set appContext, which the final initAdsWithConfig call passes on.
     */
    public static void initInternal(Context context, String appKey) {
        SdkInfo.getInstance().setAppKey(appKey);
        SdkInfo.getInstance().setMetaValue(AdUtils.getMetaData(context, AdsStrTable.KEY_APP_META));

        AdLog.debug("OpenUpSDK init is called!");

        // Only warns; initialisation continues whatever the Admob version check returns.
        if (!AdmobSupport.isVersionSupported()) {
            Log.w(logTag, "请使用 17.2.0 以上版本的 Admob 组件");
            Log.w(logTag, "Use Admob in versions 17.2.0 or above");
            Log.w(logTag, "请使用 17.2.0 以上版本的 Admob 组件");
            Log.w(logTag, "Use Admob in versions 17.2.0 or above");
        }

        AdSdkSetup.prepare(context, true);

        // The string table check runs through the background runner and only logs an error; it
        // never stops init.
        AdTaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!AdsStrTable.isComplete()) {
                    AdLog.error("AdsStrTable exist empty string!");
                }
            }
        });

        // Common and extra stat parameters are set before the manager and the preloader start.
        StatRequest.setCommonParam(AdsConstants.KEY_SDK_VERSION, "3102");
        StatRequest.setCommonParam("__sub_ver", "3102.3");
        StatRequest.setExtraParam("__env", "1");
        AdsManager.getInstance().start();

        AdsPreloader.start();
        // Starts the forcp AB-test config with an empty account, ids and package, version -1 and
        // no countries; initAbtConfigJson later sends real values down the same path.
        initAdsWithConfig(appContext, "", false, 0, "", "", -1, null);
    }

    /**
     * isDebuggable方法 判断广告 SDK是否开启debug调试模式
     *
     * @return 返回Boolean值 true表示开启
     */
    public static boolean isDebuggable() {
        return debuggable;
    }


    /**
     * setDebuggable方法 设置是否开启debug调试模式
     *
     * @param debug true为开启，默认为关闭
     */
    public static void setDebuggable(boolean debug) {
        debuggable = debug;
        AdSdkSetup.setDebuggable(debug);
    }

    /**
     * 设置customerId
     *
     * @param customerId customerId
     */
    public static void setCustomerId(final String customerId) {
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        UserIdentity.setCustomerId(customerId);
    }

    /**
     * 设置appsflyer的uid
     *
     * @param appsflyerUID appsflyer的uid
     */
    public static void setAppsFlyerUID(String appsflyerUID) {
        if (TextUtils.isEmpty(appsflyerUID)) {
            AdLog.error("请传入正确的AppsFlyerUID");
        } else {
            AttributionIds.setAppsFlyerUid(appsflyerUID);
        }
    }

    /**
     * 用于设置adjust的id
     *
     * @param adjustId Adjust的id
     */
    public static void setAdjustId(String adjustId) {
        if (TextUtils.isEmpty(adjustId)) {
            AdLog.error("请传入正确的AdjustId");
        } else {
            AttributionIds.setAdjustId(adjustId);
        }
    }

    /**
     * getAbtConfig方法 获取广告位的abtest配置
     *
     * @param adsPlacementId 广告位ID
     */
    public static JSONObject getAbtConfig(String adsPlacementId) {
        if (appContext == null) {
            logNotInited();
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logPlacementError("AD SDK is not inited.", adsPlacementId);
            }
            return null;
        }

        if (TextUtils.isEmpty(adsPlacementId)) {
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logPlacementError("placementId is null or empty.", adsPlacementId);
            }
            AdLog.error("getAbtConfig 请传入正确的广告位，不能为空");
            return null;
        }

        // getContext() may return the activity; taking its application context makes this read use
        // the same context as appContext.
        if (AdPreferences.getBoolean(getContext().getApplicationContext(), KEY_ADS_ABTEST_DISENALBE)) {
            AdLog.warn("abtest 功能已经被云控关闭");
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logPlacementError("ABTest is disable now.", adsPlacementId);
            }
            return null;
        }

        // Reads the "forcp" config, the tag that initAdsWithConfig() initialises.
        JSONObject abtConfig = AbtConfig.forTag("forcp").getConfig(appContext, adsPlacementId);

        if (abtConfig != null) {
            AdLog.debug("placementId: " + adsPlacementId + " and config: " + abtConfig.toString());
        }

        if (AbtDebug.isEnabled()) {
            // A null config is logged as an empty string.
            AbtDebugLog.logPlacementConfig("placementId:"+ adsPlacementId +", config:"+ (abtConfig == null ? "" : abtConfig.toString()), adsPlacementId);
        }

        return abtConfig;
    }

    /**
     * getAbtConfigString方法 以字符串形式获取广告位的abtest配置
     *
     * @param adsPlacementId 广告位ID
     */
    public static String getAbtConfigString(String adsPlacementId) {
        JSONObject jsonObject = getAbtConfig(adsPlacementId);
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * getManifestPackageName 获取设置的包名
     *
     * @return String 包名
     */
    @Deprecated
    public static String getManifestPackageName() {
        return manifestPackageName;
    }

    /**
     * Prefers the live activity and falls back to appContext when none is recorded or it has been
     * collected; the result is null before init if no activity was ever set.
     */
    public static Context getContext() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return appContext;
    }

    /**
     * Shared by initInternal and initAbtConfigJson, which pass their arguments through unchanged;
     * when the stored disable flag is set it returns without touching AbtConfig.
     */
    public static void initAdsWithConfig(Context context, String gameAccountId, boolean defaultSettings, int production, String customerId, String packageName, int version, String[] countries) {
        if (AdPreferences.getBoolean(context, KEY_ADS_ABTEST_DISENALBE)) {
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logError("ABTest is disable now.");
            }
            return;
        }

        AbtConfig.forTag("forcp").init(context, gameAccountId, defaultSettings, production, customerId, packageName, version, countries);
    }

    /**
     * initAbtConfigJson方法 初始化abtest配置
     *
     * @param gameAccountId  用户Id
     */
    public static void initAbtConfigJson(String gameAccountId, boolean defaultSettings, int production, String customerId, String packageName, int abtVersion, String[] countries) {
        if (appContext == null) {
            logNotInited();
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logError("AD SDK is not inited.");
            }
            return;
        }

        if (TextUtils.isEmpty(gameAccountId)) {
            AdLog.error("gameAccountId 请传入用户Id，不能为空");
            if (AbtDebug.isEnabled()) {
                AbtDebugLog.logError("gameAccountId is null or empty.");
            }
            return;
        }

        initAdsWithConfig(appContext, gameAccountId, defaultSettings, production, customerId, packageName, abtVersion, countries);
    }

    /**
     * isInited方法 判断广告SDK是否已经初始化
     *
     * @return 初始化状态
     */
    public static boolean isInited() {
        return inited;
    }

    /**
     * Returns true only when it closed an open inspector, meaning the back press was consumed;
     * false leaves the press to the caller.
     */
    public static boolean onAndroidBackKeyDown() {
        if (isInited() && OneKeyInspector.isShowing()) {
            OneKeyInspector.close();
            return true;
        }

        return false;
    }

    /**
     * Focus changes reach the proxy only after init; calls made earlier are dropped.
     */
    public static void onApplicationResume() {
        if (isInited()) {
            OpenUpBaseProxy.onApplicationFocus(true);
        }
    }

    public static void onApplicationPause() {
        if (isInited()) {
            OpenUpBaseProxy.onApplicationFocus(false);
        }
    }

    /**
     * autoOneKeyInspect方法 进行一键检查
     *
     * @param activity activity
     */
    public static void autoOneKeyInspect(Activity activity) {

        if (activity == null) {
            AdLog.alert("activity is null");
            return;
        }

        if (!isInited()) {
            logNotInited();
            return;
        }

        OneKeyInspector.inspect(activity, true, true);
    }

    public interface OpenUpEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean isEuropean);
    }

    /**
     * A null context returns without ever invoking the callback. Before init, AdSdkSetup.prepare
     * is called first, so this can be used before init.
     */
    public static void isEuropeanUnionUser(Context context, final OpenUpEuropeanUnionUserCheckCallBack callBack) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AdSdkSetup.prepare(context, true);
        }

        PrivacyStatusManager.checkEuropeanUnionUser(context, callBack);
    }

    /**
     * Same null and pre-init handling as isEuropeanUnionUser.
     */
    public static void initAccessPrivacyInfoStatus(Context context) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AdSdkSetup.prepare(context, true);
        }

        PrivacyStatusManager.initStatus(context);
    }

    /**
     * The status is stored as an enum ordinal int; a null context gives the Unkown status without
     * reading preferences.
     */
    public static AccessPrivacyInfo.Status getAccessPrivacyInfoStatus(Context context) {
        if (context == null) {
            return AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusUnkown;
        }

        if (!isInited()) {
            AdSdkSetup.prepare(context, true);
        }

        int status = AdPreferences.getInt(context, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS);
        return AccessPrivacyInfo.Status.valueOf(status);
    }


    /**
     * Stores status.ordinal(), the same int form that getAccessPrivacyInfoStatus and
     * notifyAccessPrivacyInfoStatus read. The previous value is read first so a change can be
     * detected.
     */
    public static void updateAccessPrivacyInfoStatus(final Context context, final AccessPrivacyInfo.Status status) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AdSdkSetup.prepare(context, true);
        }

        int preStatus = AdPreferences.getInt(context, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS);
        AdPreferences.putInt(context, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS, status.ordinal());

        // A Defined status also clears cached stat requests and the stored user identity, whether
        // or not the value changed.
        if (status == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusDefined) {
            StatRequest.clearCache();
            UserIdentity.clear();
        }

        // The change hook and queued report run only when the stored value changed and init has
        // not run. For example, a stored Unkown followed by Accepted before init triggers both,
        // while the same call after init, or repeating Accepted, triggers neither.
        if (preStatus != status.ordinal() && !inited) {
            AccessPrivacyInfo.onStatusChanged(context);

            AdTaskRunner.runQueued(new Runnable() {
                @Override
                public void run() {
                    PrivacyStatusManager.reportStatus(context, status.ordinal());
                }
            });
        }
    }

    /**
     * Implemented by callers and also by the wrapper that notifyAccessPrivacyInfoStatus hands to
     * the notify activity.
     */
    public interface OpenUpAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();
        void onAccessPrivacyInfoDefined();
    }

    /**
     * Branches on the stored ordinal: Accepted or Defined invoke the matching callback at once,
     * Unkown opens the notify activity and reports the choice later, and any other stored value
     * does nothing. callBack may be null; the user's answer is still stored.
     */
    public static void notifyAccessPrivacyInfoStatus(final Context context, final OpenUpAccessPrivacyInfoStatusCallBack callBack) {
        if (context == null) {
            return;
        }

        if (!isInited()) {
            AdSdkSetup.prepare(context, true);
        }

        int status = AdPreferences.getInt(context, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS);
        if (status == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
            if (callBack != null) {
                callBack.onAccessPrivacyInfoAccepted();
            }
        } else if (status == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            if (callBack != null) {
                callBack.onAccessPrivacyInfoDefined();
            }
        } else if (status == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            // The wrapper stores the choice through updateAccessPrivacyInfoStatus before
            // forwarding it, so the next call takes a direct branch instead of showing the screen
            // again.
            OpenUpAccessPrivacyInfoNotifyActivity.setStatusCallback(new OpenUpAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusAccepted);
                    if (callBack != null) {
                        callBack.onAccessPrivacyInfoAccepted();
                    }
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusDefined);
                    if (callBack != null) {
                        callBack.onAccessPrivacyInfoDefined();
                    }
                }
            });

            Intent i = new Intent(context, OpenUpAccessPrivacyInfoNotifyActivity.class);
            // NEW_TASK is required because context may be a non-Activity context such as the
            // application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Needs init; before init it only logs.
     */
    public static void loadUpAdsByManual() {
        if (!isInited()) {
            logNotInited();
            return;
        }
        AdsManager.getInstance().loadAdsByManual();
    }

    /**
     * Checks run in order: init, year above 1900, month 1 to 12, then not in the future. Any
     * failure only logs and stores nothing.
     */
    public static void setBirthday(final int year, final int month) {
        if (appContext == null) {
            logNotInited();
            return;
        }

        if (year <= 1900) {
            AdLog.info("年份不正确，请输入大于1900的数值");
            return;
        }

        if (month < 1 || month > 12) {
            AdLog.info("月份不正确，请输入[1-12]的数值");
            return;
        }

        // Date's deprecated constructor takes the year minus 1900 and a zero-based month, so year
        // Y with month 3 gives arguments Y-1900 and 2, the first of March.
        Date birthdayDate = new Date(year - 1900, month - 1, 1);
        if (birthdayDate.after(new Date())) {
            AdLog.info("输入日期大于现在，请重新输入");
            return;
        }

        // Year and month are stored before setIsChild runs, so its delayed report reads the new
        // values. Any Throwable here is swallowed without a log.
        try {
            AdPreferences.putInt(appContext, AdsStrTable.KEY_BIRTH_YEAR, year);
            AdPreferences.putInt(appContext, AdsStrTable.KEY_BIRTH_MONTH, month);

            // Months since the birth date. For example, 150 months is at most 156 (12 × 13), so
            // the user counts as a child, while 160 months does not.
            int age = AdUtils.getMonthsSince(birthdayDate);
            // The stored age is written only when it is non-zero and differs, so an age of 0
            // leaves the old value in place.
            if (age != 0 && age != AdPreferences.getInt(appContext, AdsStrTable.KEY_AGE_IN_MONTHS)) {
                AdPreferences.putInt(appContext, AdsStrTable.KEY_AGE_IN_MONTHS, age);
            }

            // age is in months; up to 13 years counts as a child
            setIsChild(age <= 12 * 13);

        } catch (Throwable e) {
        }
    }

    /**
     * Returns true before init, and false whenever openCoppa is off, whatever is stored; otherwise
     * it returns the stored flag.
     */
    public static boolean isChild() {
        if (appContext == null) {
            logNotInited();
            return true;
        }

        if (!AdsManager.getInstance().openCoppa) {
            AdLog.info("COPPA openCoppa is false, isChild return false");
            return false;
        }

        boolean isChild = AdPreferences.getBoolean(appContext, AdsStrTable.KEY_IS_CHILD);
        AdLog.debug("COPPA isChild return " + isChild);
        return isChild;
    }

    /**
     * Stores the flag and schedules a report only before the first report has been marked sent, or
     * when the value changes. For example, after that mark exists, repeating true does nothing,
     * while switching to false stores and reports again.
     */
    public static void setIsChild(final boolean isChild) {
        if (appContext == null) {
            logNotInited();
            return;
        }

        AdLog.debug("COPPA setIsChild input is " +isChild);
        if (isChild && AdsManager.getInstance().openCoppa) {
            AdLog.debug("User is child, we will comply with the COPPA");
        }

        try {
            final boolean preIsChild = AdPreferences.getBoolean(appContext, AdsStrTable.KEY_IS_CHILD);
            boolean hasSetChild = AdPreferences.getBoolean(appContext, AdsStrTable.KEY_CHILD_STATUS_REPORTED);
            if (!hasSetChild || preIsChild != isChild) {
                AdPreferences.putBoolean(appContext, AdsStrTable.KEY_IS_CHILD, isChild);

                // Runs after 2000 ms. It reads the birth year and month from preferences at run
                // time and sends them with the child flag as "1" or "0".
                DelayedExecutor.schedule(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> bodyParams = new HashMap<String, String>();
                        int year =  AdPreferences.getInt(getAppContext(), AdsStrTable.KEY_BIRTH_YEAR);
                        int month =  AdPreferences.getInt(getAppContext(), AdsStrTable.KEY_BIRTH_MONTH);
                        bodyParams.put(AdsStrTable.PARAM_BIRTH_YEAR, "" + year);
                        bodyParams.put(AdsStrTable.PARAM_BIRTH_MONTH, "" + month);
                        bodyParams.put(AdsStrTable.PARAM_IS_CHILD, isChild ? "1" : "0");

                        StatRequest request = StatRequest.create();
                        request.setEvent(AdsStrTable.COPPA_EVENT);
                        request.setParams(bodyParams);
                        request.send();

                        // hasSetChild holds the value read when the report was scheduled, so only
                        // a report scheduled before the marker existed writes it.
                        if (!hasSetChild) {
                            AdPreferences.putBoolean(getAppContext(), AdsStrTable.KEY_CHILD_STATUS_REPORTED, true);
                        }
                    }
                }), 2000L);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Whole years from the stored months, e.g. 150 / 12 = 12. Returns 0 before init; when isChild
     * is true and fewer than 12 months are stored, including none, it returns 12 instead of 0.
     */
    public static int getAge() {
        if (appContext == null) {
            logNotInited();
            return 0;
        }
        int ageInMonth = AdPreferences.getInt(appContext, AdsStrTable.KEY_AGE_IN_MONTHS);
        int age = ageInMonth / 12;
        if (isChild() && age == 0) {
            age = 12;
        }
        return age;
    }

    /**
     * 获取OpenId
     * @param context context
     * @return OpenId
     */
    public static String getOpenId(Context context){
        return UserIdentity.getOpenId(context);
    }

    public static boolean isLogOpened() {
        return AdsManager.getInstance().isLogOpened();
    }

    @Deprecated
    public static void setManifestPackageName(String packageName) {
        manifestPackageName = packageName;
    }

    /**
     * Null is ignored. Otherwise the old reference is cleared and replaced and the activity is
     * attached to AdsManager; because the ad classes' Activity constructors call this, the most
     * recent of those activities becomes getContext's result.
     */
    public static void setActivity(Activity activity) {
        if (activity != null) {
            if (activityRef != null) {
                activityRef.clear();
            }
            activityRef = new WeakReference<Activity>(activity);
            AdsManager.getInstance().attach(activity);
        }
    }

    /**
     * Uses logTag, which stays null until init assigns it.
     */
    public static void logNotInited() {
        Log.w(logTag, "adsdk 还未初始化, 请先进行初始化");
    }
}
