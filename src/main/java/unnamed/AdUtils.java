/*
 * Static helpers that read a manifest meta-data value, count whole months since a date, and give a
 * one-letter screen orientation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Date;

public class AdUtils {

    // The manifest meta-data value of the app, or null.
    public static String getMetaData(Context ctx, String name) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // Non-string values are turned into text, so an int 5 comes back as "5".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdLog.error("no package info: " + e);
        }
        return null;
    }

    // Whole months from date to now.
    public static int getMonthsSince(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Counts calendar months first. For example, from Jan 31 to Mar 15 gives (0 * 12) + 2 = 2.
        int months = (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
        // Takes one month off when the day of month is not reached yet; in that example 15 < 31,
        // so the result is 1. A future date gives a negative count.
        if (now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    // "l" for landscape, else "p"
    public static String getOrientation(Activity activity) {
        // Square or undefined orientation also gives "p".
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }
}
