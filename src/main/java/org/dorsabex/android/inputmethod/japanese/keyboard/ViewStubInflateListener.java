/*
 * Hooks a ViewStub found under a root view into a BackgroundViewProxy, using the listener set by
 * attachToView. On inflation it records the new BackgroundView and hands it the proxy's saved
 * position, audio settings and background.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.view.View;
import android.view.ViewStub;

import com.google.common.base.Optional;

class ViewStubInflateListener implements ViewStub.OnInflateListener {
    final BackgroundViewProxy proxy;
    ViewStubInflateListener(BackgroundViewProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The stub's layout must inflate a BackgroundView, or this cast throws ClassCastException.
        BackgroundViewProxy.BackgroundView backgroundView = (BackgroundViewProxy.BackgroundView) inflated;
        // initialize new one...
        proxy.viewHolder =
            Optional.of(backgroundView);
        backgroundView.setVisibility(View.VISIBLE);
        // and apply latest audio/video
        backgroundView.setBackgroundPosition(proxy.backgroundPosition);
        backgroundView.applyAudio(proxy.mute, proxy.volume);
        backgroundView.applyBackground(proxy.theme,
                proxy.videoPath, proxy.stretch);
    }
}
