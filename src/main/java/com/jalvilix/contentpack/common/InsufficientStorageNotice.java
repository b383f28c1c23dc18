/*
 * Carries the two megabyte figures and, when run, shows them in a dialog whose OK button only
 * closes it; message 0 is sent right after show, without waiting for the user.
 */
package com.jalvilix.contentpack.common;

import android.app.AlertDialog;

/**
 * Tells on the screen's thread that the pack does not fit, then ends the task with message 0.
 */
class InsufficientStorageNotice implements Runnable {
	final InstallTask task;
	final int availableMB;
	final int requiredMB;

	InsufficientStorageNotice(InstallTask task, int availableMB, int requiredMB) {
		this.task = task;
		this.availableMB = availableMB;
		this.requiredMB = requiredMB;
	}

    @Override
	public void run() {
		new AlertDialog.Builder(task.activity)
				.setTitle("Insufficient Storage")
				.setMessage("Free Storage: " + availableMB + "mb\nRequired Storage: " + requiredMB + "mb")
				.setPositiveButton(android.R.string.ok, null)
				.show();
		task.activity.handler.sendEmptyMessage(0);
	}
}
