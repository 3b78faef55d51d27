/*
 * Stand-in for the short-video SDK's editor (editing engine with renderer and encoder: not available here).
 * Plain stand-in: the preview is a playback clock over the source's duration, the mixed music plays through
 * Android's MediaPlayer while the preview plays, and save() writes the destination from the source on a
 * worker thread, calling the save listener as the engine does.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoEditor {

    /** Error code given to onSaveVideoFailed when the destination can't be written. */
    public static final int ERROR_IO = -4;

    private final GLSurfaceView preview;
    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;
    private PLVideoFilterListener filterListener;
    private long durationMs = -1;
    private long positionMs;
    private long playingSince = -1;
    private MediaPlayer music;
    private long musicStartMs;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.preview = preview;
        this.setting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        this.saveListener = listener;
    }

    public long getDurationMs() {
        if (durationMs < 0) {
            durationMs = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(setting.getSourceFilepath());
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null) durationMs = Long.parseLong(value);
            } catch (Exception e) {
                durationMs = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return durationMs;
    }

    /** The preview position; the preview loops over the clip. */
    public long getCurrentPosition() {
        long position = positionMs + (playingSince < 0 ? 0 : SystemClock.elapsedRealtime() - playingSince);
        long duration = getDurationMs();
        return duration > 0 ? position % duration : position;
    }

    public void startPlayback() {
        startPlayback(null);
    }

    public void startPlayback(PLVideoFilterListener listener) {
        filterListener = listener;
        if (filterListener != null) {
            filterListener.onSurfaceCreated();
            filterListener.onSurfaceChanged(preview.getWidth(), preview.getHeight());
        }
        positionMs = 0;
        playingSince = SystemClock.elapsedRealtime();
        if (music != null) {
            music.seekTo((int) musicStartMs);
            music.start();
        }
    }

    public void stopPlayback() {
        positionMs = 0;
        playingSince = -1;
        if (music != null && music.isPlaying()) music.pause();
        if (filterListener != null) {
            filterListener.onSurfaceDestroy();
            filterListener = null;
        }
    }

    public void pausePlayback() {
        positionMs = getCurrentPosition();
        playingSince = -1;
        if (music != null && music.isPlaying()) music.pause();
    }

    public void resumePlayback() {
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime();
        if (music != null) music.start();
    }

    public void setAudioMixAsset(AssetFileDescriptor asset) throws Exception {
        releaseMusic();
        music = new MediaPlayer();
        music.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
        asset.close();
        music.prepare();
    }

    public void setAudioMixFile(String path) throws Exception {
        releaseMusic();
        if (path != null) {
            music = new MediaPlayer();
            music.setDataSource(path);
            music.prepare();
        }
    }

    /**
     * In this stub endMs is ignored, so the music plays on past the end of the range. The SDK
     * mixes only the chosen range.
     */
    public void setAudioMixFileRange(long beginMs, long endMs) {
        musicStartMs = beginMs;
    }

    /**
     * In this stub videoVolume is ignored and only the music level changes. The SDK also sets the
     * level of the clip's own sound.
     */
    public void setAudioMixVolume(float videoVolume, float musicVolume) {
        if (music != null) music.setVolume(musicVolume, musicVolume);
    }

    public void setAudioMixLooping(boolean looping) {
        if (music != null) music.setLooping(looping);
    }

    private void releaseMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }

    /**
     * In this stub save copies the source bytes unchanged, so neither filters nor the mixed music
     * reach the destination. The SDK renders and encodes them into the saved video.
     */
    public void save() {
        final String source = setting.getSourceFilepath();
        final String dest = setting.getDestFilepath();
        new Thread(() -> {
            File sourceFile = new File(source);
            File destFile = new File(dest);
            destFile.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (saveListener != null) saveListener.onProgressUpdate((float) done / Math.max(1, sourceFile.length()));
                }
            } catch (Exception e) {
                if (saveListener != null) saveListener.onSaveVideoFailed(ERROR_IO);
                return;
            }
            if (saveListener != null) saveListener.onSaveVideoSuccess(dest);
        }).start();
    }
}
