/*
 * Holds the SDK's global state in static fields and runs its one-time startup. init stores the
 * application context, then starts file-based logging, device info, the decoder, the event
 * reporter, a free-space check and analytics, in that order. Later calls to init do nothing. The
 * debug and reporting flags are plain static switches with getters and setters, and the
 * foreign-flavor check is fixed to true.
 */
package com.up.ads;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StorageUtils;
import com.up.ads.base.strings.StringTable;
import com.up.ads.base.common.EventReporter;
import com.up.ads.base.common.ResourceUtils;
import com.up.ads.base.common.DeviceUtils;
import com.up.channel.ChannelConfig;
import com.up.channel.UpAnalysis;

public class UpBaseSdk {
    public static boolean sInited;
    public static boolean sCpLogable;
    public static Context sContext;

    public static boolean sIsOpenReporting;

    /**
     * The channel flag is written even when the SDK has already started, so it changes
     * ChannelConfig but does not redo the startup.
     */
    public static void init(Context context, boolean initFlag) {
        ChannelConfig.sInitFlag = initFlag;
        init(context);
    }

    public static void init(Context context) {
        if (!sInited) {
            sInited = true;
            sContext = context.getApplicationContext();

            LogHelper.enableLogModeByFile(context);
            ResourceUtils.execute(new Runnable() {
                public void run() {
                    // This check only logs when the string table has a gap; startup goes on either
                    // way.
                    if (!StringTable.isComplete()) {
                        LogHelper.i("BaseStrTable exist empty string.....");
                    }
                }
            });
            DeviceUtils.init(context.getApplicationContext());
            UpDecode.initWithContext(context.getApplicationContext());

            EventReporter.prepare();
            EventReporter.start();

            StorageUtils.checkAvailableSpaceOfDesk();
            UpAnalysis.init(context.getApplicationContext(), null, null);

        }
    }


    public static boolean isDebuggable() {
        return sCpLogable;
    }

    public static void setDebuggable(boolean debuggable) {
        sCpLogable = debuggable;
    }

    public static boolean isOpenReporting() {
        return sIsOpenReporting;
    }

    public static void setIsOpenReporting(boolean openReporting) {
        sIsOpenReporting = openReporting;
    }

    public static boolean baseFlavorIsForeign() {
        return true;
    }

    public static Context getContext() {
        return sContext;
    }
}
