/*
 * Turns seek bar moves into a background volume: each change unmutes the preview's background and
 * stores the volume with mute off.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final ThemePreviewActivity activity;

  VolumeSeekBarListener(ThemePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // progress 0..100 mapped to 0.0..1.0
    final float volume = (float) (progress / 100.0);

    // Moving the bar also clears mute, both in the view and in the stored flag.
    activity.backgroundViewProxy.setAudio(false, volume);
    // Written with apply, so the store happens asynchronously; fromUser is not checked, so a
    // progress set from code writes too.
    activity.preferences.edit()
      .putBoolean(activity.backgroundMuteKey, false)
      .putFloat(activity.backgroundVolumeKey, volume)
      .apply();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
