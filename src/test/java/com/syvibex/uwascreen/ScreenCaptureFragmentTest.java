/*
 * Tests the screen-capture fragment under Robolectric. Attaching the fragment to the game's
 * activity starts the system consent screen, and each test answers that request itself. A granted
 * result carrying a projection token must produce a MediaProjection and a virtual display named
 * ScreenCapture, sized from SetHeight. A cancelled result must only show a toast. The fragment's
 * static fields and the compatibility delegate are shared state, so they are set before each test
 * and the delegate is cleared after.
 */
package com.syvibex.uwascreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.obvifen.x3dgame.ObvifenMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The script's screen grab: the fragment added to the game's activity, and the consent screen's answer. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureFragmentTest {
    private ObvifenMainActivity activity;
    private ScreenCaptureFragment fragment;
    private IntentForResult consent;

    @Before
    public void attach() {
        // Android asks for a projection callback only from target 34 on; the app targets 33.
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                // Only this change id is reported off; every other change stays enabled.
                return changeId != 269849258L;
            }
        });
        // SetHeight is static, so it must be set before the fragment starts; it becomes the
        // capture display's height.
        ScreenCaptureFragment.SetHeight = 400;
        activity = Robolectric.buildActivity(ObvifenMainActivity.class).setup().get();
        fragment = new ScreenCaptureFragment();
        // commitNow attaches the fragment synchronously, so its consent request has already
        // started when the next line reads it.
        activity.getFragmentManager().beginTransaction().add(fragment, "capture").commitNow();
        consent = shadowOf(activity).getNextStartedActivityForResult();
    }

    @After
    public void clear() {
        Compatibility.clearBehaviorChangeDelegate();
    }

    /**
     * Returns null when no display of that name exists, which the refusal test relies on.
     */
    private Display captureDisplay() {
        for (Display display : activity.getSystemService(DisplayManager.class).getDisplays()) {
            if (display.getName().equals("ScreenCapture")) return display;
        }
        return null;
    }

    @Test
    public void acceptedConsentCapturesTheScreen() {
        assertEquals("com.android.systemui", consent.intent.getComponent().getPackageName());
        Binder token = new Binder();
        // Builds the token the consent result carries: a Binder exposing a default
        // IMediaProjection, placed under the extra key the platform reads.
        token.attachInterface(new IMediaProjection.Default(), "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent().putExtras(extras));

        assertNotNull(fragment.mMediaProjection);
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        DisplayMetrics capture = new DisplayMetrics();
        captureDisplay().getRealMetrics(capture);
        assertEquals(400, capture.heightPixels);
        // Width keeps the screen's aspect ratio, using integer division: a 1080 by 1920 screen
        // gives 1080 * 400 / 1920 = 225.
        assertEquals(screen.widthPixels * 400 / screen.heightPixels, capture.widthPixels);

        File picture = new File(activity.getCacheDir(), "shot.jpg");
        fragment.startScreenCapture(picture.getPath(), 150);
        // No picture exists right after the call, and passing a quality of 150 leaves SetQuality
        // at 70.
        assertFalse(picture.exists());
        assertEquals(70, ScreenCaptureFragment.SetQuality);
    }

    @Test
    public void refusedConsentToastsAndSetsNothingUp() {
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);

        assertEquals("User cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(fragment.mMediaProjection);
        assertNull(captureDisplay());
    }
}
