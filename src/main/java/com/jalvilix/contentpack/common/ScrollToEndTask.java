/*
 * Timer task that sends message 2 once, so the handler scrolls the log to its end, then cancels
 * itself.
 */
package com.jalvilix.contentpack.common;

import java.util.TimerTask;

class ScrollToEndTask extends TimerTask {
	final ContentPackHandler handler;

	ScrollToEndTask(ContentPackHandler handler) {
		this.handler = handler;
	}

    @Override
	public void run() {
		// scroll to end
		handler.activity.handler.sendEmptyMessage(2);
		cancel();
	}
}
