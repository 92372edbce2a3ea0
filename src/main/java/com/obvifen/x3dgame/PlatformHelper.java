/*
 * Keeps the single SDK adapter in a static field, so code with no activity reference can still
 * reach it. It also turns the SDK's login and logout outcomes into messages for the script, sent
 * through PlatformInterfaceManager.CallScriptFunc.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the platform's SDK for the game's script and X3DGameActivity, and sends the script the
 * SDK's login and logout results.
 */
public class PlatformHelper {
    private static final String TAG = "PlatformHelper";
    /**
     * This field is null until init runs, and a later init replaces it.
     */
    private static IQdSDKAbstract sSdk;

    public static void init(IQdSDKAbstract sdk, Activity activity) {
        sSdk = sdk;
    }

    public static IQdSDKAbstract getSdk() {
        return sSdk;
    }

    /** keyValues alternates key, value, key, value. */
    public static void loginResult(int state, String userId, String userName, String token, String[] keyValues) {
        JSONObject result = new JSONObject();
        try {
            result.put("state", state);
            result.put("userId", userId);
            result.put("userName", userName);
            result.put("token", token);
            // An odd-length array drops its last key: with length 3, only the pair at 0 and 1 is
            // stored. keyValues must not be null.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                result.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "loginResult", e);
        }
        // This runs even after a JSONException, so the script still gets whatever fields were put
        // before the failure.
        PlatformInterfaceManager.Instance().CallScriptFunc("loginResult", result.toString());
    }

    public static void logoutCallback() {
        PlatformInterfaceManager.Instance().CallScriptFunc("logoutCallback", "");
    }
}
