package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Worker-thread step that binds the surface and starts async preparation, after which
 * PreparedListener starts playback. It skips everything without a surface or a player.
 */
class SetDataSourceRunnable implements Runnable {
    final BackgroundViewProxy.BackgroundView backgroundView;
    final String dataSource;
    SetDataSourceRunnable(BackgroundViewProxy.BackgroundView backgroundView, String dataSource) {
        this.backgroundView = backgroundView;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        // Locks the view, as ReleaseRunnable does, before touching mediaPlayer.
        synchronized (backgroundView) {
            MediaPlayer mediaPlayer = backgroundView.mediaPlayer;
            if (backgroundView.surfaceHolder != null && mediaPlayer != null) {
                try {
                    mediaPlayer.setDisplay(backgroundView.surfaceHolder);
                    // The player is reset, whatever its state, so a new data source can be set.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(dataSource);
                    mediaPlayer.prepareAsync();
                } catch (IOException ex) {
                    // do not play the video
                } catch (IllegalStateException e) {
                    // this occurs when illegal state occurred, such as mediaPlayer
                    // did not initialized or so.
                }
            }
        }

        // Layout is requested even when nothing was prepared.
        backgroundView.mainHandler.post(new LayoutRunnable(this));
    }
}
