// Stand-in for the Unity engine's player, which is not rebuilt here: it logs and keeps each
// message sent to the game's script.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    /** Each message as {object, method, data}, oldest first. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Unity's player delivers the message to the method of that name on the named game object.
     * This stub only logs and records it, so nothing runs in any script.
     */
    public static void UnitySendMessage(String gameObject, String method, String data) {
        Log.i(TAG, gameObject + "." + method + "(" + data + ")");
        messages.add(new String[]{gameObject, method, data});
    }

    void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }
}
