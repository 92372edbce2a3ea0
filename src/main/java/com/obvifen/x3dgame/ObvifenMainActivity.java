/*
 * Game activity that, on creation, registers two named reward-video handlers with
 * PlatformInterfaceManager and then initializes PlatformHelper with a PlatformSdk bound to this
 * activity. The load handler passes its parameter to PlatformSdk.LoadRewardAd. The show handler
 * calls PlatformSdk.ShowRewardAd and, when that returns false, calls back into script under the
 * same name with "noInitOrCacheError". A permission result with request code 1 reruns the whole
 * registration and initialization; any other code is handed to QCentroSDK.
 */
package com.obvifen.x3dgame;

import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.QCentroSDK;

public class ObvifenMainActivity extends X3DGameActivity {
    private static final String TAG = "ObvifenMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("cytest","begin onCreate");

        init();
    }

    private void init(){
        PlatformInterfaceManager.Instance().RegistPlatformFunc("LoadAdRewardVideo", new PlatformInterface() {
            @Override
            public String PlatformFunc(String param, String customId) {
                Log.i("cytest","Call LoadAdRewardVideo, data:" + param);
                PlatformSdk.LoadRewardAd(param);
                return null;
            }
        });

        PlatformInterfaceManager.Instance().RegistPlatformFunc("ShowAdRewardVideo", new PlatformInterface() {
            @Override
            public String PlatformFunc(String param, String customId) {
                Log.i("cytest","Call ShowAdRewardVideo, data:" + param);
                // A false result is turned into a script callback, so the script learns of the
                // failure only through that callback, while this handler still returns null.
                if(!PlatformSdk.ShowRewardAd(param))
                    PlatformInterfaceManager.Instance().CallScriptFunc("ShowAdRewardVideo", "noInitOrCacheError");
                return null;
            }
        });

        PlatformHelper.init(new PlatformSdk(this), this);

        Log.d("cytest","doinit");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
            {
                Log.d("cytest", "onRequestPermissionsResult1");
                  // Calling init again registers both handlers again and builds a new PlatformSdk
                  // for PlatformHelper.
                  init();
            }
            break;
            default:
                QCentroSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
