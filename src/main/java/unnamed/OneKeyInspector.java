package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetro.sdk.debug.activity.OpenUpSelfInspectActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One-key inspection: opens the self-inspect screen, which lists the SDK's checks and the lines
 * the game reported.
 */
public class OneKeyInspector {
    // Lines reported by the game (tellToDoctor), shown below the checks.
    public static ArrayList<String> lines = new ArrayList<String>();
    // The open inspect screen, set by its SelfInspectTask.
    public static WeakReference<Activity> screen;
    // false when the inspection comes from the game, which also checks its engine link.
    public static boolean fromAndroid = true;

    public static void inspect(Activity activity, boolean auto, boolean fromAndroid) {
        OneKeyInspector.fromAndroid = fromAndroid;
        activity.startActivity(new Intent(activity, OpenUpSelfInspectActivity.class));
    }

    public static boolean isShowing() {
        Activity activity = screen == null ? null : screen.get();
        return activity != null && !activity.isFinishing();
    }

    public static void close() {
        if (isShowing()) {
            screen.get().finish();
        }
        screen = null;
    }

    public static void report(String result, String title, String back) {
        lines.add("[" + result + "] " + title + (TextUtils.isEmpty(back) ? "" : " - " + back));
        if (isShowing()) {
            SdkUtils.post(new SafeRunnable(new SelfInspectTask(screen.get())));
        }
    }
}
