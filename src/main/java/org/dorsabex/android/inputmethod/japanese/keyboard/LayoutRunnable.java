/*
 * Runs on the main thread after a data-source step, so the view re-measures with the video size
 * and redraws.
 */
package org.dorsabex.android.inputmethod.japanese.keyboard;

class LayoutRunnable implements Runnable {
    final SetDataSourceRunnable owner;
    LayoutRunnable(SetDataSourceRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.backgroundView.requestLayout();
        owner.backgroundView.invalidate();
    }
}
