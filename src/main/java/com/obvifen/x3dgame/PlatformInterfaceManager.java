/*
 * A single shared registry maps names to PlatformInterface callbacks for calls that come from the
 * script. It sends answers back to the script as Unity messages.
 */
package com.obvifen.x3dgame;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * The game's script calls platform functions by name here, and the platform side answers the
 * script through CallScriptFunc.
 */
public class PlatformInterfaceManager {
    private static final String TAG = "PlatformInterfaceManager";
    private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();
    private final HashMap<String, PlatformInterface> mFuncs = new HashMap<String, PlatformInterface>();

    public static PlatformInterfaceManager Instance() {
        return sInstance;
    }

    /** A later registration under the same name replaces the earlier one. */
    public void RegistPlatformFunc(String name, PlatformInterface func) {
        mFuncs.put(name, func);
    }

    /**
     * An unknown name logs an error and returns null. A registered function may also return null,
     * so the caller cannot tell the two apart.
     */
    public String CallPlatformFunc(String name, String param, String customId) {
        PlatformInterface func = mFuncs.get(name);
        if (func == null) {
            Log.e(TAG, "CallPlatformFunc: nothing registered as " + name);
            return null;
        }
        return func.PlatformFunc(param, customId);
    }

    public void CallScriptFunc(String name, String data) {
        // Every message goes to the object named GameMain; name is the method called on it and
        // data is its one string argument.
        UnityPlayer.UnitySendMessage("GameMain", name, data);
    }
}
