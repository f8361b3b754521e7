package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.media.MediaPlayer;

/**
 * Releases on the worker thread and clears the field, even if pause or stop throws, so the next
 * preparePlayer builds a new player.
 */
class ReleaseRunnable implements Runnable {
    final BackgroundViewProxy.BackgroundView backgroundView;
    ReleaseRunnable(BackgroundViewProxy.BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public void run() {
        synchronized (backgroundView) {
            MediaPlayer mediaPlayer = backgroundView.mediaPlayer;
            if (mediaPlayer == null) {
                return;
            }

            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // this occurs when illegal state occurred, such as mediaPlayer
                // did not initialized or so.
            }
            // release is valid in every state, so a player that never played is freed too.
            mediaPlayer.release();
            backgroundView.mediaPlayer = null;
        }
    }
}
