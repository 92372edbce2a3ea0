/*
 * Boots the app the way a launcher would, finding the launcher activity from the manifest instead
 * of naming it. It then makes one script-side query, one login and one statistic. Finally it
 * prints the recorded SDK calls and script messages rather than asserting on them.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

import com.obvifen.commonsdk.QCentroSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric, plays a few of the Unity
 * script's calls and prints what reaches the script. Surefire runs it only when asked:
 * mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        // This is null if the manifest declares no launcher activity, and then the next line
        // throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obvifen.x3dgame");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the adapter is in place before the calls below.
        Robolectric.buildActivity(launcher, launch).setup();

        System.out.println("GetChannelId -> " + PlatformInterfaceManager.Instance().CallPlatformFunc("GetChannelId", "", ""));
        PlatformHelper.getSdk()._QdopenLogin();
        PlatformHelper.getSdk()._QdSendStatistic("Action_Check_Anti", "");

        for (Object[] call : QCentroSDK.getInstance().calls) System.out.println("SDK call: " + call[0]);
        for (String[] message : UnityPlayer.messages) System.out.println("to script: " + message[0] + "." + message[1] + "(" + message[2] + ")");
    }
}
