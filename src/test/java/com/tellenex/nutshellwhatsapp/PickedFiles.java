/*
 * Acts, under Robolectric, as the provider behind a file picker. pick writes the bytes into a
 * shared temporary folder, registers this class for the current application and returns a content
 * URI that ends in the file name. getType, query and openFile map that last path segment back to
 * the same folder, so pick must run first: folder is null until it does.
 */
package com.tellenex.nutshellwhatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Plays the document provider that answers a content picker: serves files written by a test, with
 * a MIME type from their extension and their size.
 */
public class PickedFiles extends ContentProvider {
    /**
     * pick builds its URIs under this authority and registers the provider under it, so the app's
     * lookups of those URIs reach this class.
     */
    static final String AUTHORITY = "com.tellenex.nutshellwhatsapp.tests.files";
    private static File folder;
    /**
     * Holds the application the provider was last registered for; when a new test brings a new
     * application, the identity check fails and the provider is registered again.
     */
    private static Object registeredFor;

    /** Writes the file and returns the content URI a picker would hand back for it. */
    static Uri pick(String name, byte[] bytes) throws IOException {
        // The folder is static and made once per JVM, so a later pick with the same name
        // overwrites the earlier file.
        if (folder == null) {
            folder = Files.createTempDirectory("picked").toFile();
        }
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            Robolectric.setupContentProvider(PickedFiles.class, AUTHORITY);
            registeredFor = RuntimeEnvironment.getApplication();
        }
        Files.write(new File(folder, name).toPath(), bytes);
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    private static File file(Uri uri) {
        return new File(folder, uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        // Takes the text after the last dot, for example "a.pdf" gives "pdf"; a name with no dot
        // gives -1 + 1 = 0, so the whole name is looked up as the extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens read-only whatever mode is asked for, and throws FileNotFoundException when no
        // file of that name was picked.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Ignores the projection and selection and returns exactly one row with the display name
        // and the file's byte length, which is 0 for a missing file.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
