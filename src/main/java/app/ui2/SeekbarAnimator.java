/*
 * Animates a BubbleSeekbarView's shown progress toward its progressValue, one frame per run. Each
 * run moves currentProgress by a time-scaled step and shows it clamped to 0..max. The animator
 * reposts itself on the view's next animation frame until the shown progress is within 1 of the
 * target. It then sets the target exactly and clears the view's initialized flag.
 */
package app.ui2;

import com.velvono.xertebc.BubbleSeekbarView;

public final class SeekbarAnimator implements Runnable {
    public long lastTime;
    public final BubbleSeekbarView seekbar;
    public int currentProgress;

    public SeekbarAnimator(BubbleSeekbarView view) {
        this.seekbar = view;
        this.lastTime = System.currentTimeMillis();
        this.currentProgress = view.getProgress();
    }

    @Override
    public void run() {
        int elapsed = (int)(System.currentTimeMillis() - this.lastTime);
        BubbleSeekbarView seekbar = this.seekbar;
        // The step is the remaining gap times elapsed ms divided by 1000. A gap of 100 over 16 ms
        // gives a step of 1; when integer division turns a small product into 0, the step is 1
        // toward the target.
        int step = (seekbar.progressValue - this.currentProgress) * elapsed / 1000;
        if (step == 0) step = Integer.signum(seekbar.progressValue - this.currentProgress);
        // The timestamp is taken after the step, so the next run measures only the time since this
        // one.
        this.lastTime = System.currentTimeMillis();
        int target = seekbar.progressValue;
        int current = this.currentProgress;
        // Moving toward the target, the step is capped so it never overshoots. At 40 with target
        // 50 and step 15, progress becomes 50.
        if (target > current && step > 0) {
            this.currentProgress = Math.min(target, current + step);
        } else if (target < current && step < 0) {
            this.currentProgress = Math.max(target, current + step);
        } else {
            // When current already equals target the step is 0, so progress is unchanged.
            this.currentProgress = current + step;
        }

        int progress = this.currentProgress;
        int max = seekbar.getMax();
        if (progress > 0) {
            if (progress > max) {
                progress = max;
            }
        } else {
            progress = 0;
        }

        seekbar.setProgress(progress);
        seekbar.mTextPaint.setColor(Utils.getCachedColor(seekbar.getContext(), 2131100500));
        // The check reads getProgress after the clamp, so a target outside 0..max is also handled
        // by the final setProgress.
        if (Math.abs(seekbar.progressValue - seekbar.getProgress()) > 1) {
            seekbar.postOnAnimation(this);
        } else {
            seekbar.setProgress(seekbar.progressValue);
            seekbar.initialized.set(false);
        }

        seekbar.invalidate();
    }

}
