/*
 * Defines the contract an SDK adapter must meet. PlatformHelper keeps one instance of it.
 * X3DGameActivity sends each life-cycle event to the matching hook, and the script's login,
 * payment, role, statistic and query requests reach the abstract methods. A subclass that
 * overrides a hook and still calls super loses nothing, because every hook here does nothing.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * The calls that the game's script and X3DGameActivity make on the platform's SDK. The calls a
 * subclass hands on to super have empty bodies here; the rest each SDK writes itself.
 */
public abstract class IQdSDKAbstract {
    public void _Qdinit(Activity context) {}
    public void _QdopenLogin() {}
    public void _QdonResume() {}
    public void _QdonPause() {}
    public void _QdonStart() {}
    public void _QdonStop() {}
    public void _QdonRestart() {}
    public void _QdonNewIntent(Intent intent) {}
    /**
     * The hook is spelled _QdonDestory, and X3DGameActivity.onDestroy calls it by that spelling. A
     * subclass must override this exact name, or its clean-up never runs.
     */
    public void _QdonDestory() {}

    public abstract void _QdpreOpenLogin();
    public abstract void _QdopenYYBLogin(int type);
    public abstract void _Qdlogin(String username, String password, String stringParam, Object objParam);
    /**
     * This method takes sixteen positional arguments, and many of them are ints or strings side by
     * side, so a swapped pair still compiles. The tests pass them as chargeId 7, amount 60, price
     * 6, then pid, sid and rid.
     */
    public abstract void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
                                    String platformUserId, String platformUserName, String serverName,
                                    String moneyName, float exchange, String roleName,
                                    String extra, String ext1, String ext2, String ext3);
    public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
                                        String platformUserName, String serverName, String roleName,
                                        int roleLevel, String extraInfo);
    public abstract void _QdopenUserPanel();
    public abstract void _Qdlogout(String username);
    public abstract void _Qdexit();
    public abstract int _QdgetLoginState(String username);
    public abstract String _QdgetError(String username);
    public abstract String _QdgetChannelId();
    public abstract String _QdgetPlatformAppId();
    public abstract void _QdplayAnimation();
    /**
     * X3DGameActivity passes all three arguments here unchanged, and only after its own super
     * call.
     */
    public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void _QdshowDialog(String pTitle, String pMessage);
    public abstract void _QddoSdkQuit(Runnable run);
    public abstract void _QdCallSdkFuncFromLua(int key, String arg, int callback);
    public abstract boolean _QdisSdkQuit();
    public abstract void _QdSendStatistic(String type, String msg);
    public abstract void _QdOpenWebus(Map<String, Object> params);
}
