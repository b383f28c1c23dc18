/*
 * Dispatches numbered messages that drive the pack activity's screen: 0 dismisses the busy
 * indicator and refreshes state, 1 appends text to the log, 2 scrolls the log to its end, 99
 * clears the log, and 1000 finishes. Appending or clearing schedules a scroll 100 ms later on the
 * Timer's thread. That task does no view work itself; it sends message 2 back through the
 * activity's handler, so the scrolling happens in handleMessage.
 */
package com.jalvilix.contentpack.common;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;
import android.widget.TextView;

import app.resources.ids.ViewIds;

import java.util.Timer;

class ContentPackHandler extends Handler {
	final ContentPackActivity activity;
	final Timer timer = new Timer();

	ContentPackHandler(ContentPackActivity activity) {
		this.activity = activity;
	}

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // dismiss progress
        	activity.busyIndicator.dismiss();
        	activity.refreshState();
			break;
		case 1: { // write log message
			final TextView logLabel = activity.findViewById(ViewIds.logText);
			logLabel.append((String)msg.obj);
			timer.schedule(new ScrollToEndTask(this), 100L);
			break;
		}
		case 2: { // scroll to end
			final ScrollView logScroller = activity.findViewById(ViewIds.logScroller);
			final TextView logLabel = activity.findViewById(ViewIds.logText);
			logScroller.scrollTo(0, logLabel.getHeight()+200); // overshoot by 200
			break;
		}
		case 99: { // clear log
			final TextView logLabel = activity.findViewById(ViewIds.logText);
            logLabel.setText("");
			timer.schedule(new ScrollToEndDelayTask(this), 100L);
        	break;
		}
		case 1000: // exit
			activity.onFinished();
			break;
		}
	}
}
