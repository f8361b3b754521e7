/*
 * Starts playback once a MediaPlayer finishes preparing. It records the video size on the
 * BackgroundView, resumes from the saved position, loops, and applies the mute or volume setting
 * stored on the view.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final BackgroundViewProxy.BackgroundView backgroundView;
    PreparedListener(BackgroundViewProxy.BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // called when media is prepared
        // obtain movie size
        backgroundView.videoWidth = mp.getVideoWidth();
        backgroundView.videoHeight = mp.getVideoHeight();
        // Set surfaceview fixed size.
        backgroundView.getHolder().setFixedSize(
                backgroundView.videoWidth, backgroundView.videoHeight);
        // Set continuous position.
        mp.seekTo(backgroundView.backgroundPosition);
        mp.setLooping(true);
        mp.setVolume(
                backgroundView.mute ? 0.0f : backgroundView.volume,
                backgroundView.mute ? 0.0f : backgroundView.volume);
        mp.start();
    }
}
