/*
 * Listens to the searching message's fade-out, and only the end callback acts. It sets the view to
 * GONE so that, after fading, the message no longer takes layout space.
 */
package com.android.inputmethod.latin;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the searching message once it has faded out.
 */
class SearchingMessageAnimationListener implements Animation.AnimationListener {
  final EmoticonInputView view;

  SearchingMessageAnimationListener(EmoticonInputView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.getSearchingMessageView().setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
