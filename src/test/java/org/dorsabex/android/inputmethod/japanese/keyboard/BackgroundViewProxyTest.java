/*
 * Checks BackgroundViewProxy against Robolectric's shadow MediaPlayer. A proxy attached to a view
 * stub in the keyboard preference layout takes its audio and background settings before it is
 * shown. The view it inflates must then size itself to the video and play that video. The test
 * registers fake media info so the shadow player can prepare the paths, calls surfaceCreated by
 * hand, and then waits for the worker thread while running the main looper.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.selvatia.android.inputmethod.latin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import skin.core.android.keyboard.view.style.KeyboardTheme;

@RunWith(RobolectricTestRunner.class)
public class BackgroundViewProxyTest {

    /**
     * Exact specs of 300 by 400 stand for the keyboard area the background must cover.
     */
    private static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    }

    @Test
    public void shownStubPlaysTheVideoLoopedWithTheSettingsGivenBefore() throws Exception {
        String path = "/sdcard/background.mp4";
        DataSource video = DataSource.toDataSource(path);
        // The shadow player can only prepare a source that has registered media info. Here 1000 is
        // the duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup row = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.keyboard_layout_preference, null);
        BackgroundViewProxy proxy = new BackgroundViewProxy();
        proxy.attachToView(row, R.id.stub_background_view);
        // Audio and background are given while only the stub exists, so the proxy has to keep them
        // and apply them to the view it inflates later.
        proxy.setAudio(true, 0.3f);
        proxy.setBackground(KeyboardTheme.TRANSPARENT_DARK, path, true);

        proxy.setVisibility(View.VISIBLE);
        // Making the proxy visible inflates the stub, and the background view takes the stub's
        // place as the row's first child.
        BackgroundViewProxy.BackgroundView view = (BackgroundViewProxy.BackgroundView) row.getChildAt(0);
        // A 16:9 video fits the area when stretched, and fills it, overflowing, when not.
        view.videoWidth = 1920;
        view.videoHeight = 1080;
        measure(view);
        assertEquals(300, view.getMeasuredWidth());
        proxy.setBackground(KeyboardTheme.TRANSPARENT_DARK, path, false);
        measure(view);
        // To fill 300 by 400 with a 16:9 video, the height is kept at 400 and the width becomes
        // 400 * 1920 / 1080 = 711.1, truncated to 711.
        assertEquals(711, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());

        // The surface comes: the player starts on the worker thread, looped and muted. Another
        // video chosen while the first one still prepares takes its place; like a device's
        // player, this one refuses a new source in any state but idle.
        MediaPlayer player = view.mediaPlayer;
        ShadowMediaPlayer shadow = shadowOf(player);
        // EMULATE makes calls in a wrong state behave as they would on a device instead of being
        // ignored. Setting the second source at the wrong moment would therefore fail the test
        // rather than pass unnoticed.
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        view.surfaceCreated(view.getHolder());
        DataSource next = DataSource.toDataSource("/sdcard/next.mp4");
        ShadowMediaPlayer.addMediaInfo(next, new ShadowMediaPlayer.MediaInfo(1000, 0));
        proxy.setBackground(KeyboardTheme.TRANSPARENT_DARK, "/sdcard/next.mp4", false);
        // Polls up to 200 times, 10 ms apart (about two seconds in all). Each round runs the main
        // looper, so work the player posts there gets done.
        for (int i = 0; i < 200 && shadow.getState() != ShadowMediaPlayer.State.STARTED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(next, shadow.getDataSource());
        assertTrue(player.isLooping());
        // Although setAudio(true, 0.3f) came first, the volume is 0. After setAudio(false, 0.3f)
        // it is 0.3, so true in the first argument silences the video.
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        proxy.setAudio(false, 0.3f);
        assertEquals(0.3f, shadow.getRightVolume(), 0f);
    }
}
