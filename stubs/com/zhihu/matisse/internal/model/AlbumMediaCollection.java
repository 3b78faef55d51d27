/*
 * Stand-in for Matisse's album media loader (not served): queries MediaStore for the media of one album
 * (of the spec's types) on a worker thread and hands the cursor to the callbacks on the main thread.
 */
package com.zhihu.matisse.internal.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaCollection {

    static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};

    private FragmentActivity mActivity;
    private AlbumMediaCallbacks mCallbacks;
    private Cursor mCursor;

    public void onCreate(FragmentActivity activity, AlbumMediaCallbacks callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
    }

    /** Capture tiles are not offered: nothing here can take a photo, so enableCapture adds none. */
    public void load(final Album album, boolean enableCapture) {
        final ContentResolver resolver = mActivity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = query(resolver, album.isAll() ? null : album.getId());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbacks == null) {
                            if (cursor != null) cursor.close();
                            return;
                        }
                        mCursor = cursor;
                        mCallbacks.onAlbumMediaLoad(cursor);
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        if (mCallbacks != null) {
            mCallbacks.onAlbumMediaReset();
        }
        mCallbacks = null;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /** Media of the spec's types, newest first; of one bucket when bucketId is not null. */
    static Cursor query(ContentResolver resolver, String bucketId) {
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            selection.append(args.isEmpty() ? "?" : ",?");
            args.add(type.getMimeTypeName());
        }
        selection.append(") AND ").append(MediaStore.MediaColumns.SIZE).append(">0");
        if (bucketId != null) {
            selection.append(" AND ").append(MediaStore.MediaColumns.BUCKET_ID).append("=?");
            args.add(bucketId);
        }
        return resolver.query(QUERY_URI, PROJECTION, selection.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }
}
