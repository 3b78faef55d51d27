/*
 * Keeps inserted ContentValues in memory for tests that register it under the MediaStore
 * authority. insert numbers rows 1, 2, 3 in insertion order but stores them newest first, and
 * answers a uri under the images or videos collection by mime type. getType maps such a uri back
 * to its row by that number. query copies the projected columns of matching rows into a
 * MatrixCursor. update and delete change nothing and answer 0.
 */
package com.live.postCreate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's MediaStore for tests (Robolectric registers no MediaStore provider): rows kept in a
 * list; a query answers, newest first, the rows whose mime type (and bucket, when the
 * selection names one) is among the selection's arguments.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Index 0 is the newest row; the row with _id n sits at index size - n.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // _id is size + 1 before the add, so ids run 1, 2, 3 in insertion order.
        values.put("_id", rows.size() + 1);
        rows.add(0, values);
        // After the add, rows.size() equals the new _id, so the third insert answers id 3 under
        // the videos or images uri according to its mime type.
        return ContentUris.withAppendedId(values.getAsString("mime_type").startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> wanted = Arrays.asList(args);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            // The selection text is not parsed: a row matches when its mime type is among the
            // arguments and, if the selection mentions bucket_id, its bucket is too.
            if (wanted.contains(row.getAsString("mime_type"))
                    && (!selection.contains("bucket_id") || wanted.contains(row.getAsString("bucket_id")))) {
                Object[] values = new Object[projection.length];
                // Projected columns the row lacks come out null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For _id 3 with 4 rows stored, the row is at index 4 - 3 = 1, because newer rows sit in
        // front of it.
        return rows.get(rows.size() - Integer.parseInt(uri.getLastPathSegment())).getAsString("mime_type");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
