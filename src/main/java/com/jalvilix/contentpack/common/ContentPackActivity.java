/*
 * Runs each install or uninstall on a new worker thread. start counts the categories that hold
 * assets, shows the busy indicator and hands that count to an InstallTask. The per-category
 * methods log through messages to handler instead of touching views. onCreate must set up
 * FileRemover.access and the storage base folder before anything else runs, and onFinished closes
 * the indicator and re-reads which pack folders exist.
 */
package com.jalvilix.contentpack.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvilix.gstflphfreeedm1.R;

import java.io.File;

import app.resources.ids.ViewIds;
import resources.FileRemover;
import resources.ProgressHelper;
import resources.ResourceFiles;
import resources.StorageDirs;
import resources.StorageUtils;

/**
 * The installer screen: installs the pack's assets into storage and removes them again, and logs
 * what it does.
 */
public class ContentPackActivity extends Activity {
	/**
	 * The pack's folder types, in the order that InstallTask installs them.
	 */
	static final int[] categories = { 5, 3, 0, 2, 7, 6, 4 };

	ContentPackHandler handler;
	ProgressHelper busyIndicator;
	boolean keepLog;
	/**
	 * Names the pack's own folder inside each storage folder.
	 */
	String packId;
	Thread worker;
	/**
	 * Counts installed categories for the progress bar; every start resets it.
	 */
	int progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_pack);
		FileRemover.setUp(this);
		StorageDirs.setBaseDir(StorageUtils.getExternalDir(this));
		packId = getPackageName();
		handler = new ContentPackHandler(this);
		busyIndicator = new ProgressHelper(this);
		refreshState();
	}

	public void install(View view) {
		start(true, getString(R.string.installing));
	}

	public void uninstall(View view) {
		start(false, getString(R.string.uninstalling));
	}

	void start(boolean installing, String label) {
		int stepCount = 0;
		// Only categories with assets count, so the bar's maximum matches the number of
		// installCategory calls that advance it; a pack holding only samples and sound sets gives
		// 2.
		for (int c : categories)
			if (holds(c))
				stepCount++;
		progress = 0;
		busyIndicator.show(label);
		worker = new Thread(new InstallTask(this, installing, stepCount, label));
		worker.start();
	}

	boolean holds(int category) {
		return FileRemover.access.listResourceNames(ResourceFiles.getFolderAssetPath(category)).length > 0;
	}

	File getDestination(int category) {
		// Category 5 goes into the samples folder and 3 into the sound sets folder, each under the
		// pack's name; any other category goes to baseDir/packId plus the last segment of its
		// asset path.
		if (category == 5)
			return new File(StorageDirs.getPrimaryDir(), packId);
		if (category == 3)
			return new File(StorageDirs.getSecondaryDir(), packId);
		return new File(new File(StorageDirs.getBaseDir(), packId),
				ResourceFiles.getFileName(ResourceFiles.getFolderAssetPath(category)));
	}

	long getRequiredBytes(int category) {
		// Bytes still missing at the destination: all of the assets when nothing is there, and 0
		// once a full copy exists.
		return FileRemover.access.getSizeDifferenceRecursive(
				ResourceFiles.getFolderAssetPath(category), getDestination(category).getPath());
	}

	void installCategory(int category) {
		if (!holds(category))
			return;
		logHeading(ResourceFiles.getFolderDisplayName(category, false));
		File destination = getDestination(category);
		// The pack folder may not exist yet; mkdirs on the parent gives copyResource somewhere to
		// write.
		destination.getParentFile().mkdirs();
		FileRemover.access.copyResource(ResourceFiles.getFolderAssetPath(category), destination.getPath());
		logLine("Copied to " + destination);
		busyIndicator.setProgress(++progress);
	}

	void uninstallCategory(int category) {
		File destination = getDestination(category);
		if (destination.exists()) {
			// Recursive, since a folder that still holds files cannot be deleted otherwise.
			FileRemover.instance.delete(destination.getPath(), true);
			logLine("Removed " + destination);
		}
	}

	void logHeading(String text) {
		handler.obtainMessage(1, "\n" + text + ":\n").sendToTarget();
	}

	void logLine(String text) {
		handler.obtainMessage(1, text + "\n").sendToTarget();
	}

	void refreshState() {
		findViewById(ViewIds.uninstallButton).setEnabled(new File(StorageDirs.getBaseDir(), packId).exists()
				|| new File(StorageDirs.getPrimaryDir(), packId).exists()
				|| new File(StorageDirs.getSecondaryDir(), packId).exists());
	}

	void onFinished() {
		busyIndicator.dismiss();
		refreshState();
	}
}
