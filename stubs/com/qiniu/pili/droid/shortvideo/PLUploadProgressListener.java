/*
 * Stand-in for the short-video SDK's upload progress listener (upload service: not available here).
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
