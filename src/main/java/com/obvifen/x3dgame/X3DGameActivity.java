/*
 * Forwards each life-cycle event and activity result to the adapter held in PlatformHelper. Each
 * forward happens after the framework's own super call, so the activity is already in its new
 * state when the SDK hears of it.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

/**
 * The game's activity: hands its life cycle to the SDK that PlatformHelper holds.
 */
public class X3DGameActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        // PlatformHelper.init must have run before onStart, because getSdk returns null until then
        // and this line dereferences it at once.
        PlatformHelper.getSdk()._QdonStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.getSdk()._QdonRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.getSdk()._QdonResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.getSdk()._QdonPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHelper.getSdk()._QdonStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHelper.getSdk()._QdonDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHelper.getSdk()._QdonNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode, resultCode and data pass through unchanged; the tests check that 5, 1 and
        // their Intent arrive as given.
        PlatformHelper.getSdk()._QdonActivityResult(requestCode, resultCode, data);
    }
}
