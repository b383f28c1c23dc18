/*
 * The task's stepCount becomes the bar's maximum, so each category that installCategory copies
 * fills one step.
 */
package com.jalvilix.contentpack.common;

/**
 * Turns the busy indicator into a progress bar over the task's steps.
 */
class MultiStepNotice implements Runnable {
	final InstallTask task;

	MultiStepNotice(InstallTask task) {
		this.task = task;
	}

    @Override
	public void run() {
		task.activity.busyIndicator.showWithProgress(task.stepCount, task.label);
	}
}
