/*
 * Keeps one static ResourceAccess that the screen, the documents provider and delete all share.
 * setUp replaces it with one backed by the given context's AssetManager, so it must run before any
 * caller reads access.
 */
package resources;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Deletes the pack's files, and holds the app's ResourceAccess, which reads "assets:" paths from
 * the app's own assets.
 */
public final class FileRemover {
	public static final FileRemover instance = new FileRemover();
	/**
	 * Null until setUp runs; each call of setUp swaps in a new one.
	 */
	public static ResourceAccess access;

	/**
	 * Called by the screen and the documents provider when they are created.
	 */
	public static void setUp (Context context) {
		final AssetManager assets = context.getAssets();
		access = new ResourceAccess() {
			@Override
			protected String[] listAssets (String path) throws IOException {
				return assets.list (path);
			}

			@Override
			protected InputStream openAsset (String path) throws IOException {
				return assets.open (path);
			}
		};
	}

	public void delete (String path, boolean recursive) {
		access.deleteResource (path, recursive);
	}
}
