/*
 * Stand-in for the Unity engine's player class (the engine itself is not part of this build).
 * It holds the game's current activity and records each message the plug-in sends to the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;
    /** Every message sent, as "object.method:message". */
    public static List<String> messages = new ArrayList<String>();

    public UnityPlayer(Context context) {
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(obj + "." + method + ":" + msg);
    }
}
