/*
 * Finds the launcher class through the package manager's launch intent instead of naming it, and
 * registers free storage the way the tests do. Each press is handled like ContentPackActivityTest:
 * click, join the worker, wait, then drain the main looper. The listing then asks every provider
 * that answers the documents interface for its roots and walks each root's tree depth first.
 */
package com.jalvilix.contentpack.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.resources.ids.ViewIds;
import resources.StorageUtils;

/**
 * The start, not a test: runs the app in Robolectric, which stands in for Android, the device and
 * its storage. It launches the launcher activity, gives the device -DfreeMB of free storage
 * (default 100), presses the buttons that -Dpress names in order (install, uninstall) and prints
 * the log after each, then lists the documents provider's root and documents as another app would.
 * Run: mvn -q test -Dtest=Launch -Dpress=install,uninstall
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so its views exist before
		// any press.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// An absent or unparsable -DfreeMB gives 100; -DfreeMB=4 gives 1024 blocks, four megabytes
		// at 4096 bytes a block.
		int blocks = Integer.getInteger("freeMB", 100) * 256;
		ShadowStatFs.registerStats(StorageUtils.getExternalDir(activity), blocks, blocks, blocks);

		for (String button : System.getProperty("press", "install,uninstall").split(",")) {
			// split drops trailing empty strings but keeps leading and inner ones, so ",install"
			// or "install,,uninstall" reach this skip.
			if (button.isEmpty())
				continue;
			// The press name plus "Button" must be a view id in the app's package, so "install"
			// finds installButton. The launcher activity must be a ContentPackActivity, whose
			// worker the next line joins.
			activity.findViewById(activity.getResources().getIdentifier(button + "Button", "id",
					context.getPackageName())).performClick();
			((ContentPackActivity) activity).worker.join();
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== Log after pressing " + button + ":");
			System.out.println(((TextView) activity.findViewById(ViewIds.logText)).getText());
		}

		ContentResolver resolver = context.getContentResolver();
		for (ResolveInfo provider : context.getPackageManager().queryIntentContentProviders(
				new Intent(DocumentsContract.PROVIDER_INTERFACE), 0)) {
			String authority = provider.providerInfo.authority;
			// A null projection makes the provider use its own default columns; try-with-resources
			// closes each cursor.
			try (Cursor roots = resolver.query(DocumentsContract.buildRootsUri(authority), null, (Bundle) null, null)) {
				while (roots.moveToNext()) {
					String top = roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID));
					// The MIME types arrive newline-separated and are printed on one line.
					System.out.println("== Root " + roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_ROOT_ID))
							+ " \"" + roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_TITLE)) + "\", types: "
							+ roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_MIME_TYPES)).replace('\n', ' '));
					list(resolver, authority, top, "  ");
				}
			}
		}
	}

	/**
	 * Prints each child of folderId and recurses into directories, indenting two more spaces per
	 * level.
	 */
	static void list(ContentResolver resolver, String authority, String folderId, String indent) {
		try (Cursor children = resolver.query(DocumentsContract.buildChildDocumentsUri(authority, folderId), null,
				(Bundle) null, null)) {
			while (children.moveToNext()) {
				String id = children.getString(children.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID));
				String type = children.getString(children.getColumnIndexOrThrow(Document.COLUMN_MIME_TYPE));
				System.out.println(indent + children.getString(children.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME))
						+ "  " + type + "  " + children.getLong(children.getColumnIndexOrThrow(Document.COLUMN_SIZE))
						+ " bytes  (" + id + ")");
				// Only rows typed as directories are opened; for AbsDocumentProvider these are the
				// top id and ids that isMissing reports.
				if (Document.MIME_TYPE_DIR.equals(type))
					list(resolver, authority, id, indent + "  ");
			}
		}
	}
}
