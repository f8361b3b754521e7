/*
 * Tracks video size changes reported by the player. It stores the new size on the view, fixes the
 * surface buffer to it, and asks for a new layout so onMeasure recomputes the scaled size.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final BackgroundViewProxy.BackgroundView backgroundView;
    VideoSizeListener(BackgroundViewProxy.BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        backgroundView.videoWidth = mp.getVideoWidth();
        backgroundView.videoHeight = mp.getVideoHeight();
        // Set surfaceview fixed size.
        backgroundView.getHolder().setFixedSize(
                backgroundView.videoWidth, backgroundView.videoHeight);
        // Request layout, it re-layout subview.
        backgroundView.requestLayout();
    }
}
