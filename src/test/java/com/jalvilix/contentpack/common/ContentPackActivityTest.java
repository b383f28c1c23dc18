/*
 * Presses the screen's buttons under Robolectric, with free storage set through ShadowStatFs. It
 * then checks the log, the files in the samples and sound sets folders and whether uninstall is
 * enabled. press waits for the worker and drains the main looper before reading the log, so each
 * check sees a finished run.
 */
package com.jalvilix.contentpack.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.resources.ids.ViewIds;
import resources.StorageDirs;
import resources.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class ContentPackActivityTest {
	ContentPackActivity activity;
	File samples;
	File soundSets;

	@Before
	public void setUp() {
		// setupActivity runs onCreate, which sets the storage base folder, so the two pack folders
		// can only be built after it.
		activity = Robolectric.setupActivity(ContentPackActivity.class);
		samples = new File(StorageDirs.getPrimaryDir(), activity.getPackageName());
		soundSets = new File(StorageDirs.getSecondaryDir(), activity.getPackageName());
	}

	void giveFreeMegabytes(int megabytes) {
		// With 4096-byte blocks, 256 blocks make one megabyte, so giveFreeMegabytes(4) registers
		// 1024 blocks.
		ShadowStatFs.registerStats(StorageUtils.getExternalDir(activity), megabytes * 256, megabytes * 256, megabytes * 256);
	}

	String press(int buttonId) throws Exception {
		activity.findViewById(buttonId).performClick();
		activity.worker.join();
		// After the thread ends, the short wait and idle() run what it queued on the main looper,
		// such as its log messages, before the log is read.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(ViewIds.logText)).getText().toString();
	}

	static String[] sorted(String[] names) {
		// File.list order is unspecified, so the names are sorted in place by String order, where
		// capitals and "_" come before lower case, as the expected arrays show.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void installCopiesEveryAssetIntoItsFolder() throws Exception {
		giveFreeMegabytes(100);
		// No pack folder exists yet, so onCreate left uninstall disabled.
		assertFalse(activity.findViewById(ViewIds.uninstallButton).isEnabled());

		String log = press(ViewIds.installButton);

		assertTrue(log, log.endsWith("Installation complete\n"));
		assertArrayEquals(new String[] { "Clap.wav", "Kick.wav", "_order.txt", "bell.wav", "snare.wav" }, sorted(samples.list()));
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/samples/Kick.wav").toPath()),
				Files.readAllBytes(new File(samples, "Kick.wav").toPath()));
		assertArrayEquals(new String[] { "Basic.gsn" }, soundSets.list());
		// The pack holds no other category, so nothing is made for them.
		assertFalse(new File(StorageDirs.getBaseDir(), activity.getPackageName()).exists());
		assertTrue(activity.findViewById(ViewIds.uninstallButton).isEnabled());
	}

	@Test
	public void uninstallRemovesTheFoldersAndStartsANewLog() throws Exception {
		giveFreeMegabytes(100);
		press(ViewIds.installButton);

		String log = press(ViewIds.uninstallButton);

		// This line belongs to the install run, so its absence shows the log was cleared.
		assertFalse(log, log.contains("Checking required Storage"));
		assertTrue(log, log.endsWith("Un-Installation complete\n"));
		assertFalse(samples.exists());
		assertFalse(soundSets.exists());
		assertFalse(activity.findViewById(ViewIds.uninstallButton).isEnabled());
	}

	@Test
	public void tooLittleStorageLeavesNothingAndNamesBothFigures() throws Exception {
		giveFreeMegabytes(4);
		samples.mkdirs();
		// A file left from before: the failed install must remove it along with the folder.
		new File(samples, "left over.wav").createNewFile();

		String log = press(ViewIds.installButton);

		assertFalse(log, log.contains("Installation complete"));
		assertFalse(samples.exists());
		assertFalse(soundSets.exists());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Free Storage: 4mb\nRequired Storage: 10mb", shadowOf(notice).getMessage().toString());
		assertFalse(activity.findViewById(ViewIds.uninstallButton).isEnabled());
	}
}
