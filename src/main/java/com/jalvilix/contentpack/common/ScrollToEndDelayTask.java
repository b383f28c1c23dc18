/*
 * One-shot timer task that asks the activity's handler for message 2, the log scroll, then cancels
 * itself.
 */
package com.jalvilix.contentpack.common;

import java.util.TimerTask;

class ScrollToEndDelayTask extends TimerTask {
	final ContentPackHandler handler;

	ScrollToEndDelayTask(ContentPackHandler handler) {
		this.handler = handler;
	}

    @Override
	public void run() {
		// scroll to end
		handler.activity.handler.sendEmptyMessage(2);
		cancel();
	}
}
