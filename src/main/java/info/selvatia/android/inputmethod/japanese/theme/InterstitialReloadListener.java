/*
 * Keeps an interstitial ad ready: each time the shown ad is closed, a new ad is requested into the
 * same InterstitialAd object.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialReloadListener extends AdListener {
  final ThemePreviewActivity activity;
  final InterstitialAd interstitialAd;

  InterstitialReloadListener(ThemePreviewActivity activity, InterstitialAd interstitialAd) {
    this.activity = activity;
    this.interstitialAd = interstitialAd;
  }

  @Override
  public void onAdClosed() {
    // A plain default request is built fresh on every close.
    final AdRequest adRequest = new AdRequest.Builder().build();
    this.interstitialAd.loadAd(adRequest);
  }
}
