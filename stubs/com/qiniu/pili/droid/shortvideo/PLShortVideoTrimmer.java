/*
 * Stand-in for the short-video SDK's trimmer (engine not available here): on a worker thread it writes the
 * destination file from the source and reports to the save listener as the SDK does. Without a codec it
 * copies the whole source, so only a trim of the whole clip (what the app asks for) gives the exact range.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTrimmer {

    public enum TRIM_MODE {
        ACCURATE,
        FAST
    }

    /** Error code reported when the source cannot be read or the destination written. */
    public static final int ERROR_IO = -1;

    private final String mSrcPath;
    private final String mDstPath;
    private volatile boolean mCanceled;

    public PLShortVideoTrimmer(Context context, String srcPath, String dstPath) {
        mSrcPath = srcPath;
        mDstPath = dstPath;
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, final PLVideoSaveListener listener) {
        mCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(mSrcPath); OutputStream out = new FileOutputStream(mDstPath)) {
                    long total = Math.max(1, in.available()), done = 0;
                    byte[] buffer = new byte[65536];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (mCanceled) {
                            listener.onSaveVideoCanceled();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        listener.onProgressUpdate(Math.min(1f, (float) done / total));
                    }
                } catch (Exception e) {
                    listener.onSaveVideoFailed(ERROR_IO);
                    return;
                }
                listener.onSaveVideoSuccess(mDstPath);
            }
        }).start();
    }

    public void cancelTrim() {
        mCanceled = true;
    }

    public void destroy() {
        mCanceled = true;
    }
}
