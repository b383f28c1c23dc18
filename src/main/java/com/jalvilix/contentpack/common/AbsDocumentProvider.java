/*
 * Answers the documents contract by mapping ids onto ResourceFiles and FileRemover.access. The top
 * id lists one folder per pack type, a type folder lists its subfolders and then its files, and
 * addDocument fills in every row. onCreate must run first, since it builds packInfo and sets up
 * the access that every query reads.
 */
package com.jalvilix.contentpack.common;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Path;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

import app.resources.ids.PackInfo;
import app.resources.ids.PathFactory;
import resources.FileRemover;
import resources.ResourceFiles;

/**
 * Serves the pack's assets read-only to other apps. Document ids are asset paths; the top folder
 * "assets:" holds one folder for each of the pack's folder types.
 */
public abstract class AbsDocumentProvider extends DocumentsProvider {
	static final String topId = "assets:";
	static final String[] rootColumns = { Root.COLUMN_ROOT_ID, Root.COLUMN_FLAGS, Root.COLUMN_TITLE,
			Root.COLUMN_ICON, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_MIME_TYPES };
	static final String[] documentColumns = { Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
			Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS };

	PackInfo packInfo;

	/**
	 * Called once from onCreate; the result is kept for every later query.
	 */
	protected abstract PackInfo createPackInfo();

	@Override
	public boolean onCreate() {
		packInfo = createPackInfo();
		// Providers are created before any activity, so the shared access is set up here as well
		// as by the screen.
		FileRemover.setUp(getContext());
		return true;
	}

	@Override
	public Cursor queryRoots(String[] projection) {
		MatrixCursor result = new MatrixCursor(projection != null ? projection : rootColumns);
		// The contract takes the root's MIME types as one newline-separated string.
		result.newRow()
				.add(Root.COLUMN_ROOT_ID, packInfo.packageName)
				.add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_IS_CHILD)
				.add(Root.COLUMN_TITLE, getLabel())
				.add(Root.COLUMN_ICON, packInfo.iconResId)
				.add(Root.COLUMN_DOCUMENT_ID, topId)
				.add(Root.COLUMN_MIME_TYPES, TextUtils.join("\n", ResourceFiles.collectFolderTypes(packInfo.folderTypes, false)));
		return result;
	}

	@Override
	public Cursor queryDocument(String documentId, String[] projection) {
		MatrixCursor result = new MatrixCursor(projection != null ? projection : documentColumns);
		addDocument(result, documentId);
		return result;
	}

	@Override
	public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
		MatrixCursor result = new MatrixCursor(projection != null ? projection : documentColumns);
		for (int type : packInfo.folderTypes) {
			String folder = ResourceFiles.getFolderAssetPath(type);
			// The top id lists each type's folder. Otherwise the "/" check keeps an id such as
			// "assets:samples2" from matching the "assets:samples" folder, while
			// "assets:samples/drums" still matches it; an id in no type's folder gives an empty
			// cursor.
			if (topId.equals(parentDocumentId))
				addDocument(result, folder);
			else if (parentDocumentId.equals(folder) || parentDocumentId.startsWith(folder + "/")) {
				// Subfolders first, then the files of the folder's type.
				for (String name : ResourceFiles.listResources(parentDocumentId, 21, true))
					addDocument(result, ResourceFiles.joinPath(parentDocumentId, name));
				for (String name : ResourceFiles.listResources(parentDocumentId, type, true))
					addDocument(result, ResourceFiles.joinPath(parentDocumentId, name));
			}
		}
		return result;
	}

	String getLabel() {
		return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
	}

	void addDocument(MatrixCursor result, String documentId) {
		// Starts from the last path segment, for example "Kick.wav" for "assets:samples/Kick.wav";
		// type folders and the top id then take display names instead.
		String name = ResourceFiles.getFileName(documentId);
		for (int type : packInfo.folderTypes)
			if (documentId.equals(ResourceFiles.getFolderAssetPath(type)))
				name = ResourceFiles.getFolderDisplayName(type, false);
		if (topId.equals(documentId))
			name = getLabel();
		// Only the top id and ids for which isMissing is true are typed as directories; every
		// other id gets the MIME type of its extension.
		boolean folder = topId.equals(documentId) || FileRemover.access.isMissing(documentId);
		result.newRow()
				.add(Document.COLUMN_DOCUMENT_ID, documentId)
				.add(Document.COLUMN_DISPLAY_NAME, name)
				.add(Document.COLUMN_MIME_TYPE, folder ? Document.MIME_TYPE_DIR : ResourceFiles.getMimeType(documentId))
				.add(Document.COLUMN_SIZE, FileRemover.access.getAvailableSize(documentId))
				.add(Document.COLUMN_FLAGS, 0);
	}

	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
			throws FileNotFoundException {
		// Assets may be stored compressed, so the document is served from a copy in the cache.
		File copy = new File(getContext().getCacheDir(), ResourceFiles.getFileName(documentId));
		// The copy is named by file name alone, so a later open of a same-named document
		// overwrites it; mode is not used and the result is always read-only.
		FileRemover.access.copyFile(documentId, copy.getPath());
		return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Path findDocumentPath(String parentDocumentId, String childDocumentId) {
		// With no parent the walk runs up to the top id and the path carries the pack's root id;
		// with a parent it stops there and the root id is null.
		String top = parentDocumentId != null ? parentDocumentId : topId;
		LinkedList<String> ids = new LinkedList<String>();
		// Walks up until the top is reached, or the parent of an id is the id itself.
		for (String id = childDocumentId; ids.isEmpty() || !id.equals(ids.getFirst()); id = ResourceFiles.getParentPath(id)) {
			// Example: "assets:samples/Kick.wav" with no parent adds itself, then
			// "assets:samples", then "assets:", which is the top, giving [assets:, assets:samples,
			// assets:samples/Kick.wav].
			ids.addFirst(id);
			if (id.equals(top))
				break;
		}
		return PathFactory.newPath(parentDocumentId != null ? null : packInfo.packageName, ids);
	}

	@Override
	public boolean isChildDocument(String parentDocumentId, String documentId) {
		// True when the upward walk from documentId reached parentDocumentId, including when the
		// two ids are equal.
		return findDocumentPath(parentDocumentId, documentId).getPath().get(0).equals(parentDocumentId);
	}
}
