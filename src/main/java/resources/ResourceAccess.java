/*
 * Reads resources either from the file system or, for paths prefixed "assets:", from an asset
 * store that subclasses supply through listAssets and openAsset. Paths pass through the
 * overridable resolvePath before the prefix test in listResourceNames, openResource and
 * resolveName. Copying and size comparison recurse through directories. For "assets:" paths, a
 * path that cannot be opened is treated as a directory, and isMissing makes that test.
 */
package resources;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper methods for data storage.
 */
public abstract class ResourceAccess {
	
	/**
	 * File.list returns null when the path is not a readable directory.
	 */
	protected static String[] listFiles (String path) {
		return new File (path).list();
	}

	protected static InputStream openFileInputStream (String path) throws FileNotFoundException {
		File file = new File (path);
		return new FileInputStream (file);
	}

	/**
	 * append true writes at the end of the file and false truncates it. The output is buffered, so
	 * the caller must close or flush it.
	 */
	public static DataOutputStream openFileOutputStream (String path, boolean append) {
		File file = new File (path);
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream (file, append);
		} catch (FileNotFoundException e) {
			throw new RuntimeException ("Unable to create/access file for writing: '" + path + "'.");
		}
		return new DataOutputStream (new BufferedOutputStream (fileOutputStream));
	}

	/**
	 * Identity hook; subclasses may override it to map a path before the "assets:" prefix is
	 * checked.
	 */
	public String resolvePath (String path) {
		return path;
	}

	public void copyFile (String sourcePath, String destPath) {
		// For "assets:" paths an unopenable source counts as a directory; file paths use
		// File.isDirectory.
		if (sourcePath.startsWith ("assets:") ? isMissing (sourcePath) : new File (sourcePath).isDirectory())
			throw new RuntimeException ("ERROR: '" + sourcePath + "' is a directory! Use copyResource instead!");
		// try-with-resources closes both streams, which also flushes the buffered output.
		try (InputStream inputStream = openResource (sourcePath);
				OutputStream outputStream = openFileOutputStream (destPath, false)) {
			// 16 << 10 = 16384-byte buffer; the loop stops at the first read returning 0 or -1.
			byte[] sourceBytes = new byte[16 << 10];
			for (int n = inputStream.read (sourceBytes); n > 0; n = inputStream.read (sourceBytes))
				outputStream.write (sourceBytes, 0, n);
		} catch (IOException e) {
			throw new RuntimeException ("ERROR: Could not copy FileResource '" + sourcePath + "' to '" + destPath + "'!", e);
		}
	}

	public void copyResource (String sourcePath, String destPath) {
		// Directories are recreated at the destination, reusing an existing one, and each child is
		// copied recursively; anything else goes to copyFile.
		if (sourcePath.startsWith ("assets:") ? isMissing (sourcePath) : new File (sourcePath).isDirectory()) {
			File destDir = new File (destPath);
			if (destDir.exists()  ||  destDir.mkdir()) {
				String[] sourceFileNames = listResourceNames (sourcePath);
				for (int i = 0; i < sourceFileNames.length; i ++)
					copyResource (sourcePath + "/" + sourceFileNames[i], destPath + "/" + sourceFileNames[i]);
				return;
			} else {
				throw new RuntimeException ("ERROR: Could not copy Resource '" + sourcePath + "' to '" + destPath + "'!");
			}
		}
		copyFile (sourcePath, destPath);
	}
	
	/**
	 * Works on file system paths only. Children are deleted first so the directory is empty when
	 * deleted; without recursive, the first entry found throws.
	 */
	public void deleteResource (String path, boolean recursive) {
		File file = new File (path);
		if (file.isDirectory()) {
			String[] fileNames = file.list();
			for (int i = 0; i < fileNames.length; i ++)
				if (recursive)
					deleteResource (file + "/" + fileNames[i], recursive);
				else
					throw new RuntimeException ("ERROR: The directory is not empty! Use the recursive flag to delete recursively!");
		}
		if (! file.delete())
			throw new RuntimeException ("ERROR: Could not delete resource '" + path + "'!");
	}
	
	public long getSizeDifference (String sourcePath, String destPath) {
		if (sourcePath.startsWith ("assets:") ? isMissing (sourcePath) : new File (sourcePath).isDirectory())
			throw new RuntimeException ("ERROR: '" + sourcePath + "' is a directory! Use copyResource instead!");
		File destFile = new File (destPath);
		// A missing destination counts as 0 bytes; e.g. a 5000-byte source over a 3000-byte
		// destination gives 2000, and the result is negative if the destination is larger.
		long destFileSize = destFile.exists() ? destFile.length() : 0;
		try (InputStream inputStream = openResource (sourcePath)) {
			// The source size is taken from available() on the freshly opened stream, not from a
			// file length.
			long sourceFileSize = inputStream.available();
			return sourceFileSize - destFileSize;
		} catch (IOException e) {
			throw new RuntimeException ("ERROR: Could not get the size of FileResource '" + sourcePath + "!", e);
		}
	}
	/**
	 * Any failure, including a missing resource, yields 0; the stream is closed in finally.
	 */
	public long getAvailableSize (String sourcePath) {
		InputStream inputStream = null;
		try {
			inputStream = openResource (sourcePath);
			return inputStream.available();
		} catch (Exception e) {
			return 0;
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException exc) {
				}
		}
	}

	public long getSizeDifferenceRecursive (String sourcePath, String destPath) {
		// Sums the differences of all leaves; e.g. files at +100 and -40 give 60.
		if (sourcePath.startsWith ("assets:") ? isMissing (sourcePath) : new File (sourcePath).isDirectory()) {
			String[] sourceFileNames = listResourceNames (sourcePath);
			long size = 0;
			for (int i = 0; i < sourceFileNames.length; i ++)
				size += getSizeDifferenceRecursive (
						sourcePath + "/" + sourceFileNames[i], destPath + "/" + sourceFileNames[i]);
			return size;
		}
		return getSizeDifference (sourcePath, destPath);
	}

	/**
	 * True when opening throws, since openResource turns IOException into RuntimeException, or
	 * when it yields null.
	 */
	public boolean isMissing(String path) {
		InputStream inputStream = null;
		try {
			inputStream = openResource(path);
			return inputStream == null;
		} catch (Exception exception) {
			return true;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception exception) {
			}
		}
	}

	public String[] listResourceNames(String path) {
		try {
			path = resolvePath (path);
			// 7 is the length of "assets:", so the prefix is stripped before listAssets sees the
			// path.
			if (path.startsWith ("assets:"))
				return listAssets (path.substring (7));
			else
				return listFiles (path);
		} catch (IOException exc) {
			throw new RuntimeException (exc);
		}
	}

	/**
	 * The caller owns the returned buffered stream and must close it; IOException, including file
	 * not found, is rethrown unchecked.
	 */
	public DataInputStream openResource (String path) {
		try {
			path = resolvePath(path);
			InputStream inputStream;
			if (path.startsWith("assets:")) {
				inputStream = openAsset(path.substring(7));
			} else {
				inputStream = openFileInputStream(path);
			}
			return new DataInputStream (new BufferedInputStream (inputStream));
		} catch (IOException exc) {
			throw new RuntimeException (exc);
		}
	}

	/**
	 * With the identity resolvePath, "assets:samples/a.wav" becomes "samples/a.wav" and file paths
	 * come back unchanged.
	 */
	public String resolveName (String path) {
		path = resolvePath (path);
		return path.startsWith ("assets:") ? path.substring (7) : path;
	}

	/**
	 * Subclasses list and open assets, receiving the path without the "assets:" prefix.
	 */
	protected abstract String[] listAssets (String path) throws IOException;
	protected abstract InputStream openAsset (String path) throws IOException;
	
}
