/*
 * Plays a looping video as a keyboard background behind a ViewStub. BackgroundViewProxy keeps the
 * latest mute, volume, theme, path, stretch and position values, and an inflate listener copies
 * them into the BackgroundView once the stub inflates. After that, setAudio and setBackground
 * forward at once. The view is a transparent SurfaceView. surfaceCreated, or a new path, calls
 * preparePlayer, which posts SetDataSourceRunnable to a private worker thread. PreparedListener
 * then seeks to the saved position and starts playback. surfaceDestroyed saves the position and
 * posts ReleaseRunnable to the same thread, so data-source and release work run one at a time, in
 * the order they were posted.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;

import com.google.common.base.Optional;

import java.util.Locale;

import skin.core.android.keyboard.view.style.KeyboardTheme;
import org.dorsabex.android.inputmethod.japanese.preference.KeyboardPreferenceHelper;

public class BackgroundViewProxy {

    public static class BackgroundView extends SurfaceView implements SurfaceHolder.Callback {

        /**
         * Started in every constructor. Its looper runs each posted SetDataSourceRunnable and
         * ReleaseRunnable in turn, off the main thread.
         */
        private HandlerThread workerThread = new HandlerThread("BackgroundView worker thread");
        /**
         * Written on the main thread by the surface callbacks and read on the worker. It is null
         * while no surface exists, and SetDataSourceRunnable then skips the player.
         */
        volatile SurfaceHolder surfaceHolder;
        /**
         * Created on the main thread in preparePlayer and set to null on the worker by
         * ReleaseRunnable. Null makes the next preparePlayer build a fresh player.
         */
        protected volatile MediaPlayer mediaPlayer;
        /**
         * Filled in by PreparedListener and VideoSizeListener. While either stays 0, onMeasure
         * keeps the default size.
         */
        int videoWidth;
        int videoHeight;
        /**
         * Playback position in milliseconds, saved in releasePlayer and passed to seekTo when the
         * next player is prepared.
         */
        int backgroundPosition;

        /**
         * Lets worker-thread code post view work, such as LayoutRunnable, back to the main thread.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());

        boolean mute = false;
        float volume = 1.0f;

        /**
         * Starts at the default video URI, so surfaceCreated prepares it even before any
         * applyBackground call.
         */
        private String videoPath = KeyboardPreferenceHelper.defaultBackgroundVideoUri;
        private boolean stretch = false;

        /**
         * All three constructors do the same setup: start the worker, listen for surface events
         * and make the surface transparent. A change to one should be made to all.
         */
        public BackgroundView(Context context) {
            super(context);
            // initialize
            workerThread.start();
            getHolder().addCallback(this);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            requestFocus();
            String manufacturer = Build.MANUFACTURER;
            // Only when the manufacturer name contains the checked string is the surface placed
            // above the window and other media surfaces.
            if (manufacturer != null && manufacturer.toLowerCase(Locale.getDefault()).contains("samsung")) {
                this.setZOrderOnTop(true);
                this.setZOrderMediaOverlay(true);
            }
        }

        public BackgroundView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // initialize
            workerThread.start();
            getHolder().addCallback(this);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            requestFocus();
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.toLowerCase(Locale.getDefault()).contains("samsung")) {
                this.setZOrderOnTop(true);
                this.setZOrderMediaOverlay(true);
            }
        }

        public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // initialize
            workerThread.start();
            getHolder().addCallback(this);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            requestFocus();
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.toLowerCase(Locale.getDefault()).contains("samsung")) {
                this.setZOrderOnTop(true);
                this.setZOrderMediaOverlay(true);
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        protected void finalize() throws Throwable {
            // quitSafely, available from API 18, still runs messages already due. quit drops every
            // pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
            super.finalize();
        }

        /**
         * The position is read on the calling thread before the release is queued. If the player
         * is in an illegal state, the previously saved position is kept.
         */
        protected void releasePlayer() {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                try {
                    this.backgroundPosition = mediaPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    // this occurs when illegal state occurred, such as mediaPlayer
                    // did not initialized or so.
                }
            }

            // Each Handler is new, but all share the worker looper, so this release runs after any
            // earlier prepare already posted.
            Handler handler = new Handler(workerThread.getLooper());
            handler.post(new ReleaseRunnable(this));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) {
                // Only a layout that changed bounds to a non-empty area reaches setVideoPath.
                if ((bottom - top) > 0 && (right - left) > 0) {
                    setVideoPath(this.videoPath, this.stretch);
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // getDefaultSize with 0 yields the spec's size under AT_MOST or EXACTLY, and 0 under
            // UNSPECIFIED.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);

            if (this.videoWidth > 0 && this.videoHeight > 0) {
                if (stretch) { // 引き伸ばし表示に対応
                    setMeasuredDimension(width, height);
                } else {
                    // Without stretch, the dimension that keeps the video's aspect ratio grows so
                    // the video covers the view. For a 1080x600 view and 1280x720 video, 1.78 <
                    // 1.8, so height becomes 720*1080/1280 = 607. For a 1920x720 video, 2.67 >
                    // 1.8, so width becomes 1920*600/720 = 1600.
                    if ((float) videoWidth / (float) videoHeight > (float) width / (float) height) {
                        width = videoWidth * height / videoHeight;
                    } else {
                        height = videoHeight * width / videoWidth;
                    }
                    setMeasuredDimension(width, height);
                }
            } else {
                setMeasuredDimension(width, height);
            }
        }

        /**
         * The player and its listeners are created at most once per player lifetime. Setting the
         * data source always happens on the worker.
         */
        protected void preparePlayer(String path) {
            if (null == this.mediaPlayer) {
                this.mediaPlayer = new MediaPlayer();
                MediaPlayer mediaPlayer = this.mediaPlayer;
                mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
                mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            }

            Handler handler = new Handler(workerThread.getLooper());
            handler.post(new SetDataSourceRunnable(this, path));
        }

        public void setBackgroundPosition(int pos) {
            this.backgroundPosition = pos;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder must be stored before preparePlayer, because SetDataSourceRunnable does
            // nothing while it is null.
            this.surfaceHolder = holder;
            if (!TextUtils.isEmpty(videoPath)) {
                preparePlayer(videoPath);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared first, so a prepare still queued on the worker skips the
            // player that is about to be released.
            this.surfaceHolder = null;
            releasePlayer();
        }

        /**
         * The values are stored even when there is no player, so PreparedListener applies them at
         * start. Only a player that is already playing gets its volume changed here; mute sends 0
         * to both channels.
         */
        public void applyAudio(boolean mute, float volume) {
            this.mute = mute;
            this.volume = volume;

            try {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer == null) {
                    return;
                }

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(mute ? 0.0f : volume, mute ? 0.0f : volume);
                }
            } catch (IllegalStateException e) {
                // the player is in an illegal state; the volume is left unchanged.
            }
        }

        /**
         * Only the path and stretch flag reach the view.
         */
        public void applyBackground(KeyboardTheme theme, String videoPath, boolean stretch) {
            setVideoPath(videoPath, stretch);
        }

        protected void setVideoPath(String videoPath, boolean stretch) {
            // An identical path and stretch flag return at once, so repeated calls never restart
            // playback.
            if (TextUtils.equals(this.videoPath, videoPath) && this.stretch == stretch) {
                return;
            }

            this.videoPath = videoPath;
            this.stretch = stretch;
            // An empty path still records the new values, but it neither prepares a player nor
            // changes the background colour.
            if (!TextUtils.isEmpty(videoPath)) {
                preparePlayer(videoPath);
                // Clears any background colour so the video surface shows through.
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * The latest requested settings. They are kept here so a view inflated later receives them.
     */
    boolean mute = false;
    float volume = 1.0f;
    KeyboardTheme theme = KeyboardPreferenceHelper.defaultSkinType;
    String videoPath = KeyboardPreferenceHelper.defaultBackgroundVideoUri;
    boolean stretch = false;

    /**
     * Handed to the view on inflation. The default 0 starts the video from its beginning.
     */
    int backgroundPosition;

    /**
     * Absent until an attach call finds the stub. While it is absent, setVisibility does nothing.
     */
    private Optional<ViewStub> stubHolder = Optional.absent();
    /**
     * Set only by the inflate listeners. Until then, setAudio and setBackground only record
     * values.
     */
    Optional<BackgroundView> viewHolder= Optional.absent();

    public void setVisibility(int visibility) {
        if (stubHolder.isPresent()) {
            // Making a ViewStub VISIBLE or INVISIBLE inflates it, which fires the registered
            // inflate listener.
            stubHolder.get().setVisibility(visibility);
        }
    }

    public void attachToView(View rootView, int stubId) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(stubId);
        // If the id is not found, the proxy keeps its previous stub and listener.
        if (viewStub == null) {
            return;
        }
        stubHolder = Optional.of(viewStub);
        viewStub.setOnInflateListener(new ViewStubInflateListener(this));
    }

    public void attachToActivity(Activity activity, final int stubId) {
        ViewStub viewStub = (ViewStub) activity.findViewById(stubId);
        stubHolder = Optional.of(viewStub);
        viewStub.setOnInflateListener(new ActivityStubInflateListener(this));
    }

    /**
     * Stored first, so a view inflated later still receives these values.
     */
    public void setAudio(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
        if (viewHolder.isPresent()) {
            viewHolder.get().applyAudio(mute, volume);
        }
    }

    public void setBackground(KeyboardTheme theme, String videoPath, boolean stretch) {
        this.theme = theme;
        this.videoPath = videoPath;
        this.stretch = stretch;
        if (viewHolder.isPresent()) {
            viewHolder.get().applyBackground(theme, videoPath, stretch);
        }
    }

}
