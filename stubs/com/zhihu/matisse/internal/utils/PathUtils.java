/*
 * Stand-in for the app's modified Matisse path helper (not served): copies a content Uri into the cache folder.
 */
package com.zhihu.matisse.internal.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class PathUtils {

    /**
     * Copies the Uri's content to a file of the cache folder named after the Uri (so one Uri gives one
     * path) and returns its absolute path, or null when it cannot be read.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + (extension == null ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
