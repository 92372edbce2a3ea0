// Stand-in for the platform's sign-in, billing and customer-service SDK, which is not rebuilt here.
// Each call keeps what it is handed, in order, for a test to read, and logs it. It never calls back
// on its own and invents no login: a payment stays unpaid. A test plays the SDK's answers by
// calling the ICommonCallback it was handed.
package com.obvifen.commonsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QCentroSDK {
    private static final String TAG = "QCentroSDK";
    private static final QCentroSDK sInstance = new QCentroSDK();

    /** Every call as its name followed by what it was handed. */
    public final List<Object[]> calls = new ArrayList<Object[]>();

    public static QCentroSDK getInstance() {
        return sInstance;
    }

    /** What each call of that name was handed, oldest first. */
    public List<Object[]> handed(String name) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add(Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return found;
    }

    private void keep(String name, Object... args) {
        Log.i(TAG, name + Arrays.deepToString(args));
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    public void initSDK(Context context, String appId, String appKey, ICommonCallback callback) {
        keep("initSDK", context, appId, appKey, callback);
    }

    public void loginSDK() { keep("loginSDK"); }
    public void logoutSDK() { keep("logoutSDK"); }
    public void exitGame() { keep("exitGame"); }
    public void exitSDK() { keep("exitSDK"); }
    public void openpay(PayData payData) { keep("openpay", payData); }
    public void uploadUserData(UserData userData) { keep("uploadUserData", userData); }
    public void openWebus(Map<String, Object> params) { keep("openWebus", params); }
    public void doCallFunc(int code, Object data, Map<String, Object> params, Object extra) {
        keep("doCallFunc", code, data, params, extra);
    }

    public void onStart() { keep("onStart"); }
    public void onRestart() { keep("onRestart"); }
    public void onResume() { keep("onResume"); }
    public void onPause() { keep("onPause"); }
    public void onStop() { keep("onStop"); }
    public void onDestroy() { keep("onDestroy"); }
    public void onNewIntent(Intent intent) { keep("onNewIntent", intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        keep("onActivityResult", requestCode, resultCode, data);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        keep("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
