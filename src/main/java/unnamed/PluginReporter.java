package unnamed;

import java.util.HashMap;

/**
 * Reports the plugin methods a game calls and the ones it is sent.
 */
public class PluginReporter {
    public static void receive(String method) {
        report("plugin_receive", method);
    }

    public static void send(String method) {
        report("plugin_send", method);
    }

    static void report(String event, String method) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        StatRequest.create().setEvent(event).setParams(params).send();
    }
}
