/*
 * Queries the pack's documents provider through the ContentResolver, as another app would. It
 * checks the root's MIME types and top id, the order, types and sizes of the samples folder's
 * children, the bytes of an opened document and the paths findDocumentPath returns. The last test
 * checks ResourceFiles helpers directly.
 */
package com.jalvilix.cpstd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import resources.ResourceFiles;

@RunWith(RobolectricTestRunner.class)
public class CustomDocumentProviderTest {
	static final String authority = "com.jalvilix.gstflphfreeedm1.documents";
	final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	Cursor query(Uri uri) {
		// Null projection and arguments leave the columns to the provider's defaults.
		return resolver.query(uri, null, (Bundle) null, null);
	}

	@Test
	public void rootOffersTheTypesOfSamplesAndSoundSets() {
		try (Cursor root = query(DocumentsContract.buildRootsUri(authority))) {
			assertTrue(root.moveToFirst());
			// Compared as sets, so the order of the types in the root's string does not matter.
			assertEquals(new HashSet<String>(Arrays.asList("audio/x-wav", "audio/wav", "audio/x-aiff", "audio/aiff",
					"application/gsne", "application/gsn")),
					new HashSet<String>(Arrays.asList(root.getString(root.getColumnIndexOrThrow(Root.COLUMN_MIME_TYPES)).split("\n"))));
			assertEquals("assets:", root.getString(root.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID)));
		}
	}

	@Test
	public void samplesFolderListsOrderedNamesFirstThenTheRestIgnoringCase() {
		try (Cursor children = query(DocumentsContract.buildChildDocumentsUri(authority, "assets:samples"))) {
			String[] names = new String[children.getCount()];
			while (children.moveToNext()) {
				names[children.getPosition()] = children.getString(children.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME));
				assertEquals("audio/x-wav", children.getString(children.getColumnIndexOrThrow(Document.COLUMN_MIME_TYPE)));
				// The size column must equal the asset's length on disk.
				assertEquals(new File("src/main/assets/samples", names[children.getPosition()]).length(),
						children.getLong(children.getColumnIndexOrThrow(Document.COLUMN_SIZE)));
			}
			// Four names, although the installed folder also holds _order.txt, so that file is not
			// listed as a document.
			assertArrayEquals(new String[] { "snare.wav", "Kick.wav", "bell.wav", "Clap.wav" }, names);
		}
	}

	@Test
	public void opensADocumentsBytesAndFindsItsPath() throws Exception {
		Uri kick = DocumentsContract.buildDocumentUri(authority, "assets:samples/Kick.wav");
		// Reading goes through openDocument, which serves a cache copy; the bytes must match the
		// asset exactly.
		try (InputStream in = resolver.openInputStream(kick)) {
			assertArrayEquals(Files.readAllBytes(new File("src/main/assets/samples/Kick.wav").toPath()), in.readAllBytes());
		}

		// As the system's documents UI asks, from the top folder.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_DOCUMENTS);
		DocumentsContract.Path path = DocumentsContract.findDocumentPath(resolver, kick);
		// With no parent, the provider fills in its package name as the root id.
		assertEquals("com.jalvilix.gstflphfreeedm1", path.getRootId());
		assertEquals(Arrays.asList("assets:", "assets:samples", "assets:samples/Kick.wav"), path.getPath());

		// As an app that was granted the samples folder asks, from that folder.
		Uri samplesTree = DocumentsContract.buildTreeDocumentUri(authority, "assets:samples");
		path = DocumentsContract.findDocumentPath(resolver,
				DocumentsContract.buildDocumentUriUsingTree(samplesTree, "assets:samples/Kick.wav"));
		// The tree's document is the parent here, so the walk stops at "assets:samples".
		assertEquals(Arrays.asList("assets:samples", "assets:samples/Kick.wav"), path.getPath());
	}

	@Test
	public void resourceFilesRules() {
		assertEquals("audio/x-wav", ResourceFiles.getMimeType("assets:samples/Kick.wav"));
		assertEquals("application/gsn", ResourceFiles.getMimeType("assets:soundsets/Basic.gsn"));
		// A name with nothing before its extension gets no type.
		assertNull(ResourceFiles.getMimeType("assets:samples/.wav"));
		assertEquals("Kick.wav", ResourceFiles.getFileName("assets:samples/Kick.wav"));
		assertEquals("samples", ResourceFiles.getFileName("assets:samples"));
		assertEquals("assets:", ResourceFiles.getParentPath("assets:samples"));
		try {
			// 1 is not a supported folder type; the exception's message is checked word for word.
			ResourceFiles.getFolderTypes(1);
			fail();
		} catch (RuntimeException expected) {
			assertEquals("ERROR: Unsupported folder type: 1", expected.getMessage());
		}
	}
}
