/*
 * Exercises copyResource, getSizeDifferenceRecursive and delete against the real samples and sound
 * sets assets, copying into a folder under the app's files dir.
 */
package resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The app's ResourceAccess, set up as the screen and the documents provider set it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceAccessTest {
	final File destination = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy");

	@Before
	public void setUp() {
		// access is static, so it is set up again before each test.
		FileRemover.setUp(RuntimeEnvironment.getApplication());
	}

	@Test
	public void copiesAnAssetFolderAndTellsWhatACopyStillNeeds() throws Exception {
		long assetBytes = 0;
		for (File file : new File("src/main/assets/samples").listFiles())
			assetBytes += file.length();
		// Nothing is copied yet, so the difference is every byte of the asset folder.
		assertEquals(assetBytes, FileRemover.access.getSizeDifferenceRecursive("assets:samples", destination.getPath()));

		FileRemover.access.copyResource("assets:samples", destination.getPath());

		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/samples/_order.txt").toPath()),
				Files.readAllBytes(new File(destination, "_order.txt").toPath()));
		// After a full copy nothing is missing, which is how an installed category comes to need 0
		// bytes.
		assertEquals(0, FileRemover.access.getSizeDifferenceRecursive("assets:samples", destination.getPath()));
	}

	@Test
	public void deletesAFullFolderOnlyWhenRecursive() {
		FileRemover.access.copyResource("assets:soundsets", destination.getPath());
		try {
			// A non-recursive delete of a folder that still holds a file must throw and leave the
			// file in place.
			FileRemover.instance.delete(destination.getPath(), false);
			fail();
		} catch (RuntimeException expected) {
			assertTrue(new File(destination, "Basic.gsn").exists());
		}

		FileRemover.instance.delete(destination.getPath(), true);
		assertFalse(destination.exists());
	}
}
