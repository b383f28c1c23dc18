/*
 * Only the base folder is stored; the samples and sound sets folders are rebuilt from it on each
 * call, so they follow any later setBaseDir.
 */
package resources;

import java.io.File;

/**
 * The folders that the pack is installed into: the app's external files folder, which the screen
 * hands over when it starts, and its subfolders for samples and sound sets.
 */
public final class StorageDirs {
	static File baseDir;

	public static void setBaseDir (File dir) {
		baseDir = dir;
	}

	public static File getBaseDir() {
		return baseDir;
	}

	public static File getPrimaryDir() {
		return new File (baseDir, "samples");
	}

	public static File getSecondaryDir() {
		return new File (baseDir, "soundsets");
	}
}
