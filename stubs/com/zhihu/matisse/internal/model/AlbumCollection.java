/*
 * Stand-in for Matisse's album loader (not served): groups the MediaStore media of the spec's types into
 * albums by bucket on a worker thread, the all-media album first, and hands that cursor to the callbacks.
 */
package com.zhihu.matisse.internal.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumCollection {

    private FragmentActivity mActivity;
    private AlbumCallbacks mCallbacks;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        mActivity = activity;
        mCallbacks = callbacks;
    }

    /** Nothing of this loader is saved, so there is no state to take back. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void loadAlbums() {
        final ContentResolver resolver = mActivity.getContentResolver();
        // Each call starts a new thread and queries afresh, unlike Matisse, whose LoaderManager
        // loader keeps its cursor across configuration changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor albums = albums(resolver);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isDestroyed()) {
                            mCallbacks.onAlbumReset();
                        } else {
                            mCallbacks.onAlbumLoad(albums);
                        }
                    }
                });
            }
        }).start();
    }

    private static Cursor albums(ContentResolver resolver) {
        String[] columns = {Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_URI, Album.COLUMN_COUNT};
        MatrixCursor result = new MatrixCursor(columns);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        int total = 0;
        Cursor media = AlbumMediaCollection.query(resolver, null);
        if (media != null) {
            int idColumn = media.getColumnIndexOrThrow(columns[0]), nameColumn = media.getColumnIndexOrThrow(columns[1]);
            while (media.moveToNext()) {
                String cover = Item.valueOf(media).getContentUri().toString();
                Object[] row = buckets.get(media.getString(idColumn));
                if (row == null) {
                    row = new Object[]{media.getString(idColumn), media.getString(nameColumn), cover, 0};
                    buckets.put(media.getString(idColumn), row);
                }
                row[3] = (Integer) row[3] + 1;
                if (allCover == null) allCover = cover;
                total++;
            }
            media.close();
        }
        result.addRow(new Object[]{Album.ALBUM_ID_ALL, "All", allCover, total});
        for (Object[] row : buckets.values()) {
            result.addRow(row);
        }
        return result;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
