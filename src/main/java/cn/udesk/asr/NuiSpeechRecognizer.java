/*
 * Drives a native speech-recognition SDK and turns its events into text callbacks. Calls into the
 * SDK run on a private HandlerThread, and every listener callback is posted to the main thread.
 * The expected order is setListener, init, wait for onInitialized, then startRecognition and
 * stopRecognition any number of times, and finally release. While a dialog runs, the SDK reports
 * audio state changes and asks for audio data; this class answers from an AudioRecord that it
 * opens and closes on those requests. mInit and mRecognizing are shared between callers and
 * callbacks and gate each start.
 */
package cn.udesk.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;

/**
 * Wrapper around Aliyun NuiSdk for real-time voice-to-text recognition.
 * All NuiSDK calls are serialized via a background HandlerThread.
 */
public class NuiSpeechRecognizer implements INativeNuiCallback {

    private static final String TAG = "NuiSpeechRecognizer";

    // Audio parameters
    private static final int SAMPLE_RATE = 16000;
    /**
     * At 16 kHz, 16-bit mono, 640 bytes is 320 samples, which is 20 ms of audio.
     */
    private static final int WAVE_FRAME_SIZE = 640;

    private NativeNui nuiInstance = new NativeNui();
    private AudioRecord mAudioRecorder = null;
    /**
     * Posts listener callbacks to the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Context mContext;
    /**
     * Set only by doInit; startRecognition refuses to run until it is true.
     */
    private boolean mInit = false;
    /**
     * Set by startRecognition, and cleared on a failed start or on a completion, ASR-error or
     * mic-error event.
     */
    private boolean mRecognizing = false;
    /**
     * Counts retries over the object's lifetime; with MAX_INIT_RETRY = 2, the first init() makes
     * up to three initialize attempts.
     */
    private int mInitRetry = 0;
    private static final int MAX_INIT_RETRY = 2;
    private OnRecognitionListener mListener;

    /**
     * Every method is called on the main thread.
     */
    public interface OnRecognitionListener {
        void onPartialResult(String text);
        void onSentenceEnd(String text);
        void onError(String message);
        void onInitError(String message);
        void onInitialized();
        void onRecognitionStart();
        void onRecognitionEnd();
    }

    public void setListener(OnRecognitionListener listener) {
        this.mListener = listener;
    }

    public NuiSpeechRecognizer(Context context) {
        // Keeps the application context so the recognizer does not hold on to an activity.
        mContext = context.getApplicationContext();
        mHandlerThread = new HandlerThread("nui_recognizer");
        mHandlerThread.start();
        // The thread starts here so mHandler can take work before init is called.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Initialize the NUI SDK (must be called at least once before startRecognition).
     */
    public void init() {
        // Returns at once; the outcome arrives later through onInitialized or onInitError.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doInit();
            }
        });
    }

    private void doInit() {
        // Stays empty when there is no external cache dir, and genInitParams then leaves out the
        // debug keys.
        String debugPath = "";
        if (mContext.getExternalCacheDir() != null) {
            debugPath = mContext.getExternalCacheDir().getAbsolutePath() + "/nui_debug";
        }
        // The init params read AsrConfig.url at this moment, so AsrConfig.set must run before
        // init.
        int ret = nuiInstance.initialize(this, genInitParams(debugPath),
                Constants.LogLevel.LOG_LEVEL_DEBUG, true);
        Log.i(TAG, "initialize result = " + ret + " retry=" + mInitRetry);
        if (ret == 0) {
            mInit = true;
            notifyInitialized();
        } else if (mInitRetry < MAX_INIT_RETRY) {
            // Trace: attempt 1 fails (retry 0→1), attempt 2 fails (1→2), attempt 3 fails and
            // reports an init error. The SDK is released before each delayed retry.
            mInitRetry++;
            try { nuiInstance.release(); } catch (Exception e) {
                Log.e(TAG, "release before retry error", e);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doInit();
                }
            }, 1000);
        } else {
            mInit = false;
            notifyInitError("SDK初始化失败: " + ret);
        }
    }

    /**
     * Start real-time voice recognition.
     */
    public boolean startRecognition() {
        // Runs on the caller's thread, so a start before the posted init finishes is refused with
        // an init error.
        if (!mInit) {
            notifyInitError("SDK未初始化");
            return false;
        }
        if (mRecognizing) {
            return false;
        }
        // The flag is set before posting, so a second call made before the dialog starts returns
        // false.
        mRecognizing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Apply recognition parameters before starting the dialog
                String nuiParams = genParams();
                Log.i(TAG, "setParams: " + nuiParams);
                nuiInstance.setParams(nuiParams);
                // startDialog with apikey in parameters
                String dialogParams = genDialogParams();
                Log.i(TAG, "startDialog");
                int ret = nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, dialogParams);
                Log.i(TAG, "startDialog result = " + ret);
                // A true return means only that the start was queued; a failed startDialog clears
                // the flag and is reported through onError.
                if (ret != 0) {
                    mRecognizing = false;
                    notifyError("识别启动失败: " + ret);
                }
            }
        });
        return true;
    }

    /**
     * Stop recognition. Results delivered via onNuiEventCallback.
     */
    public void stopRecognition() {
        // Does nothing unless a dialog is active; the flag stays set until the SDK sends a
        // completion or error event.
        if (!mRecognizing) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nuiInstance.stopDialog();
            }
        });
    }

    /**
     * Release SDK resources.
     */
    public void release() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nuiInstance.release();
                releaseAudioRecorder();
            }
        });
        // quitSafely lets the already-posted release run before the looper exits, but later posts
        // and not-yet-due retries are dropped, so the instance cannot be reused.
        mHandlerThread.quitSafely();
    }

    public boolean isRecognizing() {
        return mRecognizing;
    }

    public boolean isInitialized() {
        return mInit;
    }

    // ===== INativeNuiCallback =====

    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2,
                                   KwsResult kwsResult, AsrResult asrResult) {
        Log.i(TAG, "event=" + event + " resultCode=" + resultCode);

        // Only the events below are handled; others are logged and ignored.
        if (event == Constants.NuiEvent.EVENT_TRANSCRIBER_STARTED) {
            notifyRecognitionStart();
        } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            // Partial and final results share the same parser, and a null result drops the event.
            String txt = extractSentenceText(asrResult);
            if (txt != null) {
                notifyPartialResult(txt);
            }
        } else if (event == Constants.NuiEvent.EVENT_SENTENCE_END) {
            String txt = extractSentenceText(asrResult);
            if (txt != null) {
                notifySentenceEnd(txt);
            }
        } else if (event == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
            mRecognizing = false;
            notifyRecognitionEnd();
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            mRecognizing = false;
            // Reports the raw asrResult string, or "unknown" when there is no result object.
            notifyError("识别错误(" + resultCode + "): " +
                    (asrResult != null ? asrResult.asrResult : "unknown"));
        } else if (event == Constants.NuiEvent.EVENT_MIC_ERROR) {
            mRecognizing = false;
            notifyError("麦克风错误(" + resultCode + ")");
        } else if (event == Constants.NuiEvent.EVENT_VAD_START) {
            Log.i(TAG, "VAD detected speech start");
        } else if (event == Constants.NuiEvent.EVENT_VAD_END) {
            Log.i(TAG, "VAD detected speech end");
        }
    }

    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        // Returns -1 before STATE_OPEN has created a recorder or after STATE_CLOSE has released
        // it.
        if (mAudioRecorder == null) return -1;
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init");
            return -1;
        }
        // Passes on read's byte count or its negative error code unchanged.
        return mAudioRecorder.read(buffer, 0, len);
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged: " + state);
        if (state == Constants.AudioState.STATE_OPEN) {
            // The recorder is built lazily and reused after a pause; after STATE_CLOSE nulls it,
            // the next open builds a new one.
            if (mAudioRecorder == null) {
                // 640 × 4 = 2560 bytes, about 80 ms at this rate.
                int bufSize = WAVE_FRAME_SIZE * 4;
                mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                        SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufSize);
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.startRecording();
            }
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            releaseAudioRecorder();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            if (mAudioRecorder != null) {
                // Pause stops capture but keeps the recorder for the next open.
                mAudioRecorder.stop();
            }
        }
    }

    /**
     * These callbacks are required by the interface and ignored.
     */
    @Override
    public void onNuiAudioRMSChanged(float val) {
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
    }

    @Override
    public void onNuiLogTrackCallback(Constants.LogLevel level, String log) {
    }

    // ===== Parameter generation =====

    private String genInitParams(String workpath) {
        String str = "";
        try {
            JSONObject params = new JSONObject();
            // Identifies the device by its ANDROID_ID.
            params.put("device_id",
                    Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("url", AsrConfig.url);
            params.put("service_mode", "1");
            params.put("enable_reconnection", "true");
            // Debug output goes under the external cache path only when one exists; WAV saving
            // stays off.
            if (!workpath.isEmpty()) {
                params.put("save_wav", "false");
                params.put("debug_path", workpath);
            }
            // Sends the integer form of LOG_LEVEL_NONE.
            params.put("log_track_level",
                    String.valueOf(Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_NONE)));
            str = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "initParams: " + str);
        return str;
    }

    private String genDialogParams() {
        String str = "";
        try {
            JSONObject params = new JSONObject();
            // The key goes only in the per-dialog params, not in the init params.
            params.put("apikey", AsrConfig.apiKey);
            str = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private String genParams() {
        String str = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("model", AsrConfig.model);
            // Matches the AudioRecord sample rate so the declared and captured rates agree.
            nls_config.put("sample_rate", SAMPLE_RATE);
            nls_config.put("sr_format", "opus");
            nls_config.put("semantic_punctuation_enabled", false);
            JSONObject params = new JSONObject();
            params.put("nls_config", nls_config);
            params.put("service_type", 4);
            str = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Extract sentence text from an intermediate or final ASR result.
     */
    private String extractSentenceText(AsrResult asrResult) {
        // Reads payload.output.sentence.text from allResponse first; for example
        // {"payload":{"output":{"sentence":{"text":"hi"}}}} yields "hi". If a sentence object
        // exists without text, null is returned and the fallback is skipped.
        if (asrResult == null || asrResult.allResponse == null) return null;
        try {
            JSONObject resultObj = JSON.parseObject(asrResult.allResponse);
            JSONObject payload = resultObj.getJSONObject("payload");
            if (payload != null) {
                JSONObject output = payload.getJSONObject("output");
                if (output != null) {
                    JSONObject sentence = output.getJSONObject("sentence");
                    if (sentence != null) {
                        return sentence.getString("text");
                    }
                }
            }
            // Fallback: try asrResult field
            if (asrResult.asrResult != null) {
                JSONObject oldPayload = JSON.parseObject(asrResult.asrResult).getJSONObject("payload");
                if (oldPayload != null) {
                    String txt = oldPayload.getString("result");
                    if (txt != null) return txt;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "extractSentenceText error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Called from both STATE_CLOSE and release(); nulling the field makes a second call harmless.
     */
    private void releaseAudioRecorder() {
        if (mAudioRecorder != null) {
            try {
                mAudioRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioRecorder = null;
        }
    }

    // ===== Notify main thread =====

    private void notifyPartialResult(final String text) {
        // The listener is checked before posting and again inside the runnable, so
        // setListener(null) also blocks callbacks that were already queued.
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onPartialResult(text);
                }
            });
        }
    }

    private void notifySentenceEnd(final String text) {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onSentenceEnd(text);
                }
            });
        }
    }

    private void notifyError(final String msg) {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onError(msg);
                }
            });
        }
    }

    private void notifyRecognitionStart() {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onRecognitionStart();
                }
            });
        }
    }

    private void notifyRecognitionEnd() {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onRecognitionEnd();
                }
            });
        }
    }

    private void notifyInitialized() {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onInitialized();
                }
            });
        }
    }

    /**
     * Also used by startRecognition when it is called before init has succeeded.
     */
    private void notifyInitError(final String msg) {
        if (mListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onInitError(msg);
                }
            });
        }
    }
}
