/*
 * Stand-in for the short-video SDK's recorder (recording engine with camera, microphone, renderer and encoder:
 * a device, not available here). Each section is a file in the record setting's cache dir holding what was
 * recorded (the settings and the section's duration); concatSections joins them into one file at the record
 * setting's video path. A captured frame is a plain bitmap of the preview size (portrait). Filters are
 * chosen by name from the built-in list; the face beauty values are kept. Listeners are called on the main
 * thread, after the call that causes them returns, as the SDK does from its own threads.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** Error codes given to onSaveVideoFailed. */
    public static final int ERROR_NO_VIDEO_SECTIONS = -1;
    public static final int ERROR_IO = -2;

    private static final String[] BUILTIN_FILTER_NAMES = {"none", "warm", "cool", "vivid", "mono", "sepia"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PLRecordStateListener recordStateListener;
    private PLFocusListener focusListener;
    private PLVideoFilterListener videoFilterListener;
    private PLCameraSetting cameraSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLRecordSetting recordSetting;
    private float beautyLevel, whiten, redden;
    private String builtinFilter;
    private double recordSpeed = 1.0;
    private boolean flashEnabled;
    private boolean ready;

    private final List<File> sections = new ArrayList<>();
    private final List<Long> sectionDurations = new ArrayList<>();
    private long sectionStartedAt = -1;
    private volatile boolean concatCanceled;

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.recordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        this.focusListener = listener;
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
        this.videoFilterListener = listener;
    }

    /**
     * In this stub the preview view, the microphone setting and the audio encode setting are
     * ignored. The SDK binds the camera preview to the view and uses the other two for capture and
     * encoding.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.cameraSetting = cameraSetting;
        this.videoEncodeSetting = videoEncodeSetting;
        this.recordSetting = recordSetting;
        updateFaceBeautySetting(faceBeautySetting);
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        PLBuiltinFilter[] filters = new PLBuiltinFilter[BUILTIN_FILTER_NAMES.length];
        for (int i = 0; i < filters.length; i++) {
            filters[i] = new PLBuiltinFilter(BUILTIN_FILTER_NAMES[i]);
        }
        return filters;
    }

    /** Applies the built-in filter of that name; null clears it, an unknown name is ignored. */
    public void setBuiltinFilter(String name) {
        if (name == null) {
            builtinFilter = null;
            return;
        }
        for (String builtinName : BUILTIN_FILTER_NAMES) {
            if (builtinName.equals(name)) {
                builtinFilter = name;
            }
        }
    }

    public void setRecordSpeed(double recordSpeed) {
        this.recordSpeed = recordSpeed;
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
        beautyLevel = setting.beautyLevel;
        whiten = setting.whiten;
        redden = setting.redden;
    }

    /**
     * In this stub the flag is only stored and no torch is driven. The SDK turns the camera flash
     * on and off.
     */
    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    /**
     * In this stub only the stored camera id flips, and no camera is reopened. The SDK switches to
     * the other physical camera.
     */
    public void switchCamera() {
        cameraSetting.cameraId = cameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        flashEnabled = false;
    }

    /** Opens the camera and microphone: the recorder is ready. */
    public synchronized void resume() {
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (videoFilterListener != null) {
                    videoFilterListener.onSurfaceCreated();
                    int[] size = previewSize();
                    videoFilterListener.onSurfaceChanged(size[0], size[1]);
                }
                if (recordStateListener != null) {
                    recordStateListener.onReady();
                }
                if (focusListener != null) {
                    focusListener.onAutoFocusStart();
                    focusListener.onAutoFocusStop();
                }
            }
        });
    }

    /** Closes the camera and microphone, ending an open section. */
    public synchronized void pause() {
        endSection();
        ready = false;
        if (videoFilterListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    videoFilterListener.onSurfaceDestroy();
                }
            });
        }
    }

    public synchronized void destroy() {
        pause();
        concatCanceled = true;
    }

    /** Starts a section; false when not ready, a section is open or the maximum duration is recorded. */
    public synchronized boolean beginSection() {
        if (!ready || sectionStartedAt >= 0 || totalDuration() >= recordSetting.maxRecordDuration) {
            return false;
        }
        sectionStartedAt = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                recordStateListener.onRecordStarted();
            }
        });
        return true;
    }

    /** Ends the open section and writes it as a file in the cache dir. */
    public synchronized void endSection() {
        if (sectionStartedAt < 0) {
            return;
        }
        final long total = totalDuration();
        final long duration = Math.min((long) ((SystemClock.elapsedRealtime() - sectionStartedAt) * recordSpeed),
                recordSetting.maxRecordDuration - total);
        sectionStartedAt = -1;
        File file = new File(cacheDir(), "section_" + System.nanoTime() + ".mp4");
        try (OutputStream out = new FileOutputStream(file)) {
            int[] size = previewSize();
            out.write(("section " + (sections.size() + 1) + ": " + duration + " ms, preview " + size[0] + "x" + size[1]
                    + ", encoding " + videoEncodeSetting.encodingSizeLevel.width + "x" + videoEncodeSetting.encodingSizeLevel.height
                    + ", filter " + builtinFilter + ", beauty " + beautyLevel + "/" + whiten + "/" + redden + "\n").getBytes("UTF-8"));
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    recordStateListener.onError(ERROR_IO);
                }
            });
            return;
        }
        sections.add(file);
        sectionDurations.add(duration);
        final int count = sections.size();
        post(new Runnable() {
            @Override
            public void run() {
                recordStateListener.onRecordStopped();
                recordStateListener.onSectionIncreased(duration, total + duration, count);
                if (total + duration >= recordSetting.maxRecordDuration) {
                    recordStateListener.onRecordCompleted();
                }
            }
        });
    }

    /** Deletes the recorded sections, last first; false when there was none or a file stayed. */
    public synchronized boolean deleteAllSections() {
        if (sections.isEmpty()) {
            return false;
        }
        boolean deleted = true;
        while (!sections.isEmpty()) {
            int last = sections.size() - 1;
            deleted &= sections.remove(last).delete();
            final long duration = sectionDurations.remove(last);
            final long total = totalDuration();
            final int count = last;
            post(new Runnable() {
                @Override
                public void run() {
                    recordStateListener.onSectionDecreased(duration, total, count);
                }
            });
        }
        return deleted;
    }

    /** Joins the sections on a worker thread into the video file path and reports on the main thread. */
    public synchronized void concatSections(final PLVideoSaveListener listener) {
        final List<File> parts = new ArrayList<>(sections);
        final File target = recordSetting.videoFilepath != null
                ? new File(recordSetting.videoFilepath) : new File(cacheDir(), "record.mp4");
        concatCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (parts.isEmpty()) {
                    postSaveFailed(listener, ERROR_NO_VIDEO_SECTIONS);
                    return;
                }
                byte[] buffer = new byte[8192];
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int i = 0; i < parts.size(); i++) {
                        if (concatCanceled) {
                            break;
                        }
                        try (InputStream in = new FileInputStream(parts.get(i))) {
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        final float progress = (i + 1f) / parts.size();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressUpdate(progress);
                            }
                        });
                    }
                } catch (IOException e) {
                    postSaveFailed(listener, ERROR_IO);
                    return;
                }
                final boolean canceled = concatCanceled;
                if (canceled) {
                    target.delete();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) {
                            listener.onSaveVideoCanceled();
                        } else {
                            listener.onSaveVideoSuccess(target.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    public void cancelConcat() {
        concatCanceled = true;
    }

    /** Gives a frame of the preview: a plain bitmap of the preview size, portrait. */
    public void captureFrame(final PLCaptureFrameListener listener) {
        final boolean captured = ready;
        post(new Runnable() {
            @Override
            public void run() {
                if (!captured) {
                    listener.onFrameCaptured(null);
                    return;
                }
                int[] size = previewSize();
                Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
                listener.onFrameCaptured(new PLVideoFrame(bitmap));
            }
        });
    }

    private int[] previewSize() {
        int shortSide = cameraSetting.previewSizeLevel.size;
        PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO ratio = cameraSetting.previewSizeRatio;
        return new int[]{shortSide, shortSide * ratio.longSide / ratio.shortSide};
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : sectionDurations) {
            total += duration;
        }
        return total;
    }

    private File cacheDir() {
        File dir = new File(recordSetting.videoCacheDir);
        dir.mkdirs();
        return dir;
    }

    private void postSaveFailed(final PLVideoSaveListener listener, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoFailed(code);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
