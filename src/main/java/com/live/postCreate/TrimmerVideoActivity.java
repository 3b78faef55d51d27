/*
 * Trims a local video over its full length with the Qiniu short video SDK and opens the editor on
 * the result. initTrimmer reads the duration and rejects, with a toast, a file whose duration is 0
 * or longer than MAX_TIME. Otherwise it writes an accurate trim of the range from 0 to the end to
 * Config.TRIM_FILE_PATH. On success toEditVideo starts QiniuVideoEditActivity with the output path
 * and an orientation; on failure the error code is shown. onDestroy cancels and frees the trimmer.
 */
package com.live.postCreate;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.live.postCreate.utils.ToastUtils;
import com.qiniu.activity.QiniuVideoEditActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.utils.Config;

public class TrimmerVideoActivity extends AppCompatActivity {
    private long mSelectedBeginMs;
    private long mSelectedEndMs;
    private PLShortVideoTrimmer mShortVideoTrimmer;
    /**
     * 180000 ms is three minutes: a 200000 ms video is rejected, while one of exactly 180000 ms is
     * accepted.
     */
    private final long MAX_TIME = 180000;//最大视频时长
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在关闭界面时记得调用 cancelTrim()，保证中途取消时其他资源能够释放
        if (mShortVideoTrimmer != null) {
            mShortVideoTrimmer.cancelTrim();
            mShortVideoTrimmer.destroy();
        }
    }


    public void initTrimmer(String srcFilePath) {
        String dstFilePath = Config.TRIM_FILE_PATH;

        PLMediaFile mediaFile = new PLMediaFile(srcFilePath);
        mSelectedBeginMs = 0;
        mSelectedEndMs = mediaFile.getDurationMs();
        // A duration of 0 is taken as a missing file, and nothing is trimmed.
        if (mSelectedEndMs == 0) {
            ToastUtils.showToast(this,"您选择的文件不存在，请重新选择");
            return;
        }
        if (mSelectedEndMs > MAX_TIME){
            ToastUtils.showToast(this,"视频时长不可超过3分钟，请重选");
            return;
        }
        /**
         * 请确保填入剪辑的文件路径存在并且有效，根据需求填入合适的剪辑参数
         */
        mShortVideoTrimmer = new PLShortVideoTrimmer(this, srcFilePath, dstFilePath);
        mShortVideoTrimmer.trim(mSelectedBeginMs, mSelectedEndMs, PLShortVideoTrimmer.TRIM_MODE.ACCURATE, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String path) {
                toEditVideo(path);
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(TrimmerVideoActivity.this, "视频保存失败: " + errorCode);
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
            }

            @Override
            public void onProgressUpdate(float percentage) {
            }
        });
    }
    private void toEditVideo(String path) {
        // Only a requested landscape is passed on as landscape. Every other value, including
        // unspecified, becomes portrait.
        int previousOrientation = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Intent intent = new Intent();
        intent.setClass(this, QiniuVideoEditActivity.class);
        intent.putExtra("MP4_PATH", path);
        intent.putExtra("PREVIOUS_ORIENTATION", previousOrientation);
        startActivity(intent);
    }
}
