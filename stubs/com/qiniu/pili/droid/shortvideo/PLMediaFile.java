/*
 * Stand-in for the short-video SDK's media file reader (not served): reads the duration with MediaMetadataRetriever.
 */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {

    private final String mPath;

    public PLMediaFile(String path) {
        mPath = path;
    }

    /** Duration in milliseconds, 0 when the file is missing or unreadable. */
    public long getDurationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
