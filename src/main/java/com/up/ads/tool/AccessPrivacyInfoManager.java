/*
 * Stores and reads the user's privacy choices through PrefsHelper. The consent status is kept as
 * an enum ordinal under one key, and a separate flag records whether a consent prompt is
 * configured. The check methods combine those two values. init prepares SDK setup, the decoder and
 * the event-report config map, all with the application context.
 */
package com.up.ads.tool;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.internal.constants.StringTable;
import com.up.ads.internal.util.EventReporter;
import com.up.ads.internal.util.PrefsHelper;
import com.up.ads.internal.util.SdkInit;

public class AccessPrivacyInfoManager {
    public enum UPAccessPrivacyInfoStatusEnum {
        UPAccessPrivacyInfoStatusUnkown,            // 未确认
        UPAccessPrivacyInfoStatusAccepted,          // 已确认，同意
        UPAccessPrivacyInfoStatusDefined;           // 拒绝

        /**
         * Maps a stored ordinal back to a constant; an index out of range, such as -1 or 3, is
         * caught and gives the unknown status instead of throwing.
         */
        public static UPAccessPrivacyInfoStatusEnum valueOf(int ordinal) {
            try {
                return values()[ordinal];
            } catch (Throwable e) {
                return UPAccessPrivacyInfoStatusUnkown;
            }
        }
    };

    public static void init(Context globalContext){
        SdkInit.init(globalContext.getApplicationContext());
        UpDecode.initWithContext(globalContext.getApplicationContext());
        EventReporter.initConfigMap();
    }

    /**
     * true is passed as the fallback, so a missing setting reads as allowed.
     */
    public static boolean isGetGaidAllowed(Context context) {
        // 用户是否设置了不允许获取google ad id
        return PrefsHelper.getBoolean(context, StringTable.GAID_KEY, true);
    }

    public static boolean isPrivacyInfoAccepted(Context context) {
        if (context == null) {
            return false;
        }
        // 用户是否设置了不允许收集个人信息
        int privacyStatus = PrefsHelper.getInt(context, StringTable.PRIVACY_STATUS_KEY);
        // Worked case: status 0 with the ask flag false returns true; status 0 with the flag true
        // returns false until an answer is stored.
        if (UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal() == privacyStatus) {
            // 未确认时，只要没有配置弹窗申请授权即视为允许
            return !PrefsHelper.getBoolean(context, StringTable.PRIVACY_ASK_KEY, false);
        }
        else if (UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal() == privacyStatus) {
            return true;
        }
        else if (UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal() == privacyStatus){
            return false;
        }
        // Stored values outside the three ordinals count as not accepted.
        return false;
    }

    public static boolean isPrivacyInfoNeedAsk(Context context) {
        if (context == null) {
            return false;
        }
        // 是否配置了弹出授权窗口申请授权
        boolean needAsk = PrefsHelper.getBoolean(context, StringTable.PRIVACY_ASK_KEY, false);
        // 当前授权状态
        int privacyStatus = PrefsHelper.getInt(context, StringTable.PRIVACY_STATUS_KEY);
        // True only while a prompt is configured and no answer is stored; once the status is 1 or
        // 2, this stays false.
        return needAsk && UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal() == privacyStatus;
    }

    public static boolean isPrivacyInfoDefined(Context context){
        if (context == null) {
            return false;
        }
        int privacyStatus = PrefsHelper.getInt(context, StringTable.PRIVACY_STATUS_KEY);
        // Only ordinal 2 counts; the unknown status and unexpected values return false.
        return UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal() == privacyStatus;
    }
}
