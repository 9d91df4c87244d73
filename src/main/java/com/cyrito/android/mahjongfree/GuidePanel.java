package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.view.View;

import com.cyrito.android.GameActivity;

public class GuidePanel extends BaseScreenPanel implements View.OnClickListener {

	/** The pending2. */
	boolean pending2;
	
	/** Remaining steps before the panel is done. */
	int count;
	
	/** The done. */
	boolean done; 

	/**
	 * Instantiates a new guide panel.
	 *
	 * @param activity the activity
	 * @param dx the dx
	 * @param ay the ay
	 */
	GuidePanel(Activity activity, int dx, int ay) {
		super(activity, dx, R.layout.guide, ay);
	}

	/**
	 * Activate.
	 *
	 * @param isActive the is active
	 */
	void setActive(boolean isActive) {
		this.loaded = isActive;
		// Layout work is posted to the main handler, so it runs later on that thread, not inside
		// this call.
		GameActivity.mainHandler.post(new ScreenLayoutTask3(this));
	}

	/**
	 * Counts down once and reports whether the count has run out.
	 *
	 * @param flag     whether to post the follow-up task
	 * @return true once the count has reached zero
	 */
	boolean countDown(boolean flag) {
		// The count only moves while not done; once it hits zero, done stays true until start() or
		// onHide() clears it.
		if (!done && count > 0) {
			--count;
			if (count == 0) {
				done = true;
			}
		}

		// The task is posted even when the count did not change.
		if (flag) {
			GameActivity.mainHandler.post(new DialogActionRunnable(this));
		}

		return done;
	}

	/**
	 * Refresh.
	 */
	void refresh() {
		GameActivity.mainHandler.post(new FullscreenRunnable2(this));
	}

	/**
	 * Start.
	 *
	 * @param isSelf the is self
	 */
	void start(boolean isSelf) {
		// Re-arms the countdown so that a single countDown call finishes it.
		pending2 = isSelf;
		done = false;
		count = 1;
		setActive(true);
	}

	/**
	 * Reset.
	 */
	void reset() {
		GameActivity.mainHandler.post(new SimpleScreenLayoutTask(this));
	}

	/* (non-Javadoc)
	 * @see com.cyrito.android.mahjongfree.BaseScreenPanel#onHide()
	 */
	@Override
	void onHide() {
		// Hides the ad only after the countdown finished, and clears done so a second hide does
		// nothing.
		if (done) {
			done = false;
			hideAd();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Clicks reach onButtonClick only after the countdown has finished; its result is ignored.
		if (done && onButtonClick(view)) {
			;
		}
	}
}
