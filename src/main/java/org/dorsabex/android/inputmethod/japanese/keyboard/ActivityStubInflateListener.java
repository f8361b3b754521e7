/*
 * Hooks a ViewStub inflated from an activity into a BackgroundViewProxy. On inflation it stores
 * the new view in the proxy and hands it the proxy's saved playback position, audio settings and
 * background. This lets values set before the view existed take effect.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

import android.view.View;
import android.view.ViewStub;

import com.google.common.base.Optional;

class ActivityStubInflateListener implements ViewStub.OnInflateListener {
    final BackgroundViewProxy proxy;
    ActivityStubInflateListener(BackgroundViewProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The stub's layout must inflate a BackgroundView, or this cast throws ClassCastException.
        BackgroundViewProxy.BackgroundView backgroundView = (BackgroundViewProxy.BackgroundView) inflated;
        // initialize new one...
        proxy.viewHolder = Optional.of(backgroundView);
        backgroundView.setVisibility(View.VISIBLE);
        // and apply latest audio/video
        backgroundView.setBackgroundPosition(proxy.backgroundPosition);
        backgroundView.applyAudio(proxy.mute, proxy.volume);
        backgroundView.applyBackground(proxy.theme,
                proxy.videoPath, proxy.stretch);
    }
}
