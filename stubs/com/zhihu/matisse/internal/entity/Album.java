/*
 * Stand-in for Matisse's album (not served): one row of the album cursor of AlbumCollection.
 */
package com.zhihu.matisse.internal.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    private final String mId;
    /**
     * Kept as a string here, whereas Matisse's Album holds the cover as a Uri and offers getters
     * for it and the display name, which this stub lacks.
     */
    private final String mCoverUri;
    private final String mDisplayName;
    private long mCount;

    public Album(String id, String coverUri, String displayName, long count) {
        mId = id;
        mCoverUri = coverUri;
        mDisplayName = displayName;
        mCount = count;
    }

    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)));
    }

    public String getId() {
        return mId;
    }

    public long getCount() {
        return mCount;
    }

    public void addCaptureCount() {
        mCount++;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCoverUri);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source.readString(), source.readString(), source.readString(), source.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
