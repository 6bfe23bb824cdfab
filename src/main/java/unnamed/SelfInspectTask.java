/*
 * Builds the inspection report on the main thread: fixed checks for init, app key, activity and
 * configs, one line per distinct ad union across all configs, the engine link when the inspection
 * came from the game, then every line the game reported. Creating the task records its activity as
 * OneKeyInspector's open screen, which lets later reports repost a task to refresh the text.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runs the one-key checks and shows them, with the game's reported lines, on the inspect screen.
 */
public class SelfInspectTask implements Runnable {
    public Activity activity;

    public SelfInspectTask(Activity activity) {
        this.activity = activity;
        OneKeyInspector.screen = new WeakReference<Activity>(activity);
    }

    @Override
    public void run() {
        ArrayList<String> result = new ArrayList<String>();
        result.add(line(OpenUpSDK.isInited(), "SDK inited"));
        result.add(line(!TextUtils.isEmpty(SdkInfo.getInstance().getAppKey()), "app key " + SdkInfo.getInstance().getAppKey()));
        result.add(line(OpenUpSDK.activityRef != null && OpenUpSDK.activityRef.get() != null, "activity"));
        result.add(line(!AdConfigManager.getInstance().getConfigs().isEmpty(), "configs loaded"));
        ArrayList<String> unions = new ArrayList<String>();
        for (AdConfig config : AdConfigManager.getInstance().getConfigs()) {
            for (AdUnionInfo info : config.getUnionInfos()) {
                // Unions shared by several configs are checked once, in first-seen order.
                if (!unions.contains(info.unionName)) {
                    unions.add(info.unionName);
                    result.add(line(AdUnionSdkChecker.isSupported(info.unionName), info.unionName + " "
                            + AdUnionSdkChecker.getVersion(activity, info.unionName)));
                }
            }
        }
        if (!OneKeyInspector.fromAndroid) {
            result.add(line(OpenUpPolyProxy.getEngineMethod() != null, "game engine link"));
        }
        result.addAll(OneKeyInspector.lines);
        // Needs a view with id inspect_result in the activity's layout; the whole text is replaced
        // on each run.
        TextView view = activity.findViewById(SdkUtils.getResourceId(activity, "id", "inspect_result"));
        view.setText(TextUtils.join("\n", result));
        AdLog.debug("self inspect:\n" + view.getText());
    }

    public static String line(boolean ok, String title) {
        // Example: line(false, "activity") gives "[FAIL] activity".
        return (ok ? "[OK] " : "[FAIL] ") + title;
    }
}
