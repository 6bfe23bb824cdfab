/*
 * Small Android helpers: resource ids by name, posting work to the main thread, and a blocking
 * HTTP call used for server requests. http must not run on the main thread, as it waits up to ten
 * seconds to connect and ten more per read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkUtils {

    public static int getResourceId(Context ctx, String type, String name) {
        // Returns 0 when no resource of that type and name exists in the app's package.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static void post(Runnable r) {
        // A new Handler on the main looper each call; the runnable runs later on the UI thread,
        // never inline.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /**
     * A GET (body null) or a JSON POST to the ad server. Returns the answer's text, or null when the
     * call fails or the answer is not 200.
     */
    public static String http(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(AdsStrTable.ENCODING));
                out.close();
            }
            // Any status other than 200, other 2xx codes included, counts as failure and yields
            // null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            in.close();
            return text.toString(AdsStrTable.ENCODING);
        } catch (Exception e) {
            AdLog.warn("request failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
