// Stand-in for the platform's channel plug-in, which is not rebuilt here. PlatformSdk reaches it by
// reflection, through a new instance each call, so what it keeps is static.
package com.obvifen.platinfo.api;

import android.content.Context;
import android.util.Log;

import com.obvifen.commonsdk.QdPlatInfo;

public class ComSDKPlatform {
    private static final String TAG = "ComSDKPlatform";
    public static String onlineTime;
    public static String totalOnlineTime;

    public String getChannelNameFor9377() {
        return QdPlatInfo.getInstance().getDitchId();
    }

    public void submitUserOnlineTimeFor9377(Context context, String online, String totalOnline) {
        Log.i(TAG, "online time " + online + ", total " + totalOnline);
        onlineTime = online;
        totalOnlineTime = totalOnline;
    }
}
