/*
 * Obtains device identifiers through the MdidSdkHelper SDK, after making sure a certificate PEM is
 * on external storage and has been passed to InitCert. getDeviceIds drives the chain. On a pool
 * thread, downloadCertAsync reuses a cert file younger than 24 hours or fetches a new one. Its
 * callback reads the file, calls InitCert and moves on to continueInitSdk, which calls InitSdk
 * with this object as the listener. Results reach onSupport, either from the SDK or called
 * directly for failure codes; it stores the support, limit and permission flags, hands the OAID to
 * the updater and runs any pending permission check. The volatile fields are shared between the
 * calling thread, pool threads and SDK callbacks.
 */
package com.example.sigo_b2c_flutter;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 必须先调用 InitCert，再调用 InitSdk，之后才能获取 OAID
 */

public class DemoHelper implements IIdentifierListener {
    /**
     * Passed to InitSdk as its logging switch and read on each continueInitSdk call, so it must be
     * set before getDeviceIds to take effect.
     */
    public boolean isSDKLogOn = false;

    private final AppIdsUpdater appIdsUpdater;
    public static final String TAG = "DemoHelper";

    /**
     * Becomes true only when InitCert returns true; while it is false, getDeviceIds goes through
     * the download step first.
     */
    private volatile boolean isCertInit = false;
    private volatile boolean isSupported = false;
    private volatile boolean isLimited = false;
    /**
     * Reassigned after every InitSdk call that returns without throwing, so a later cert failure
     * code turns it false again.
     */
    private volatile boolean sdkInitialized = false;

    /**
     * Static, so all instances share it; the cached pool makes new threads as needed, so the
     * forced re-download queued from inside a callback does not wait on the thread running that
     * callback.
     */
    private final static ExecutorService executor =
            Executors.newCachedThreadPool();
    /**
     * 证书文件名称
     */
    public static final String ASSET_FILE_NAME_CERT = "app.cert.pem";

    /**
     * Called from onSupport, which may run on a pool thread or an SDK thread rather than the
     * caller's thread.
     */
    public interface AppIdsUpdater {
        void onIdsValid(String id);
    }

    private static final String CERT_URL =
            "https://download.example/certs/app.cert.pem";

    /**
     * The result of mkdirs is ignored; a missing directory shows up later as a failed write or a
     * missing file.
     */
    private static File getCertDir(Context ctx) {
        File dir = new File(ctx.getExternalFilesDir(null), "certs");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * When force is true, the freshness check is skipped. after runs on the pool thread: on a
     * fresh file, on a finished download, or on any IOException. It runs at most once per call.
     */
    private static void downloadCertAsync(Context context,
                                          boolean force,
                                          Runnable after) {
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                File dir = getCertDir(context);
                File certFile = new File(dir, ASSET_FILE_NAME_CERT);

                /* 1. 本地是否已有效（24 小时内） */
                if (!force && certFile.exists()) {
                    // Example: a file modified 23 hours ago gives diff 82,800,000 ms, below
                    // 86,400,000, so it is reused; at 25 hours it is downloaded again.
                    long diff = System.currentTimeMillis() - certFile.lastModified();
                    if (diff < 24*60*60*1000) {          // <24h 直接用
                        after.run();
                        return;
                    }
                }

                /* 2. 真正下载 */
                URL url = new URL(CERT_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // A stalled connect or read ends in a SocketTimeoutException, an IOException, so
                // after still runs with the old file.
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + conn.getResponseCode());

                // Streaming into a .tmp file and renaming it afterwards keeps a broken transfer
                // from overwriting the current certificate.
                File tmp = new File(certFile.getAbsolutePath() + ".tmp");
                try (InputStream in = new BufferedInputStream(conn.getInputStream());
                     OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
                }
                // If the rename fails, an exception is thrown, and after runs from the catch below.
                if (!tmp.renameTo(certFile))
                    throw new IOException("rename failed");

                Log.d(TAG, "cert downloaded → " + certFile);
                after.run();

            } catch (Exception e) {
                // A failed download still runs after, which reads the certificate already on disk,
                // if any; the chain that follows reports its result to the updater.
                Log.e(TAG, "cert download error", e);
                // Only IOException reruns after. A RuntimeException thrown by after itself, such
                // as the one from the forced re-download callback, also lands here but is only
                // logged, so after never runs twice.
                if (e instanceof IOException) {
                    try { after.run(); } catch (Exception e2) { Log.e(TAG, "cert download error", e2); }
                }
            } finally {
                // conn stays null on the fresh-file path, which returns before connecting.
                if (conn != null) try { conn.disconnect(); } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Returns an empty string when no file exists. Otherwise it returns every line followed by
     * '\n', the last line included.
     */
    private static String loadPemFromDownloadedFile(Context ctx) throws IOException {
        File pem = new File(getCertDir(ctx), ASSET_FILE_NAME_CERT);
        if (!pem.exists()) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(pem))) {
            for (String l; (l = br.readLine()) != null; ) sb.append(l).append('\n');
        }
        return sb.toString();
    }

    /**
     * The native library is loaded on each construction; the JVM ignores repeat loads of the same
     * library in one class loader.
     */
    public DemoHelper(AppIdsUpdater updater, String appId) {
        System.loadLibrary("msaoaidsec");
        appIdsUpdater = updater;
    }

   /**
    * Requests all three identifiers.
    */
   public void getDeviceIds(Context cxt){
        getDeviceIds(cxt, true,true,true);

   }


    /**
     * Static and overwritten by each getDeviceIds call on any instance, so overlapping calls share
     * one start time.
     */
    public static volatile long startTimeNanos,endTimeNanos;
    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {

        startTimeNanos = System.nanoTime();
        // Once InitSdk has returned without throwing and without the cert failure code, later
        // calls skip the cert download and InitCert.
        if (sdkInitialized) {
            continueInitSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
            return;
        }

        // On a first call with no cert, InitCert runs on a pool thread. If it fails, a forced
        // download follows, then InitCert runs again, and continueInitSdk runs whatever that
        // second result is.
        if (!isCertInit) {
            downloadCertAsync(cxt, false, () -> {
                try {
                    String certPem = loadPemFromDownloadedFile(cxt);
                    Log.w(TAG, certPem);
                    isCertInit = MdidSdkHelper.InitCert(cxt, certPem);
                    if (!isCertInit) {
                        android.util.Log.w(TAG, "cert init failed");
                        // 证书初始化失败时强制重新下载
                        downloadCertAsync(cxt, true, () -> {
                            try {
                                isCertInit = MdidSdkHelper.InitCert(
                                        cxt, loadPemFromDownloadedFile(cxt));
                                continueInitSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
                            } catch (IOException e) {
                                // Wraps the read failure so the lambda can throw it;
                                // downloadCertAsync's catch only logs it.
                                throw new RuntimeException(e);
                            }
                        });
                        return;
                    }
                    // On this path InitSdk runs on a pool thread; on the other two paths it runs
                    // on the caller's thread.
                    continueInitSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
                } catch (IOException e) {
                    // The chain stops here, so InitSdk and onSupport don't run and the updater
                    // gets no callback.
                    Log.e(TAG, "read cert failed", e);
                }
            });
            return;
        }
        continueInitSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
    }

    private void continueInitSdk(Context cxt, boolean isGetOAID,
                                 boolean isGetVAID, boolean isGetAAID) {
        // The timeout is set on every call, and if setting it fails the init still goes on.
        try { MdidSdkHelper.setGlobalTimeout(5000L); } catch (Throwable e) {
            Log.e(TAG, "Failed to set global timeout", e);
        }
        // If InitSdk throws, errCode stays 0 and the switch takes the default branch, which only
        // logs, so the updater gets no callback and sdkInitialized keeps its old value.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(
                    cxt, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
            sdkInitialized = errCode != 1008616;
        } catch (Throwable e) {
            Log.e(TAG, "InitSdk failed", e);
        } finally {
            // The time from getDeviceIds to InitSdk's return; endTimeNanos is set only later,
            // in onSupport.
            android.util.Log.d(TAG, "Time Consume:" + (System.nanoTime() - startTimeNanos));
        }

        // This fresh default supplier stands in for the SDK's result on failure codes, so the
        // updater still gets a callback.
        IdSupplierImpl supplierImpl = new IdSupplierImpl();
        switch (errCode) {
            // On the sync-ok and async-delay codes, onSupport is not called here; the SDK delivers
            // the result through this listener.
            case 1008610:
                Log.i(TAG, "result ok (sync)");
                break;
            case 1008614:
                Log.i(TAG, "result delay (async)");
                break;
            case 1008616:
                Log.w(TAG, "cert not init or check not pass");
                // The next call downloads and applies the certificate again.
                isCertInit = false;
                onSupport(supplierImpl);
                break;
            case 1008612:
                Log.w(TAG, "device not supported");
                onSupport(supplierImpl);
                break;
            case 1008611:
                Log.w(TAG, "manufacturer not supported");
                onSupport(supplierImpl);
                break;
            case 1008613:
                Log.w(TAG, "failed to load config file");
                onSupport(supplierImpl);
                break;
            case 1008615:
                Log.w(TAG, "sdk call error");
                onSupport(supplierImpl);
                break;
            default:
                Log.w(TAG, "unknown code: " + errCode);
        }
    }

    /**
     * Called by the SDK for successful results and directly by continueInitSdk for failure codes.
     */
    @Override
    public void onSupport(IdSupplier _supplier) {
        // With a null supplier or updater, this returns early: the flags and endTimeNanos stay
        // unchanged and no callback happens.
        if (_supplier == null) {
            android.util.Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            android.util.Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        // endTimeNanos minus startTimeNanos spans the whole request, but neither is logged here.
        endTimeNanos = System.nanoTime();

        // These locals hide the fields of the same name; the setters below write the fields.
        boolean isSupported = _supplier.isSupported();
        boolean isLimited = _supplier.isLimited();
        String oaid = _supplier.getOAID();
        setIsSupported(isSupported);
        setIsLimited(isLimited);
        setSupportRequestOAIDPermission(_supplier.isSupportRequestOAIDPermission());

        appIdsUpdater.onIdsValid(oaid);
        // The permission check of getDeviceIdsWithRequestPermission runs once these flags are set.
        Runnable check = permissionCheck;
        permissionCheck = null;
        if (check != null) check.run();
        return;
    }

    /**
     * Passes the request and callbacks straight to the SDK.
     */
    public void requestOAIDPermission(Context cxt,IPermissionCallbackListener mCallbackListener){
        MdidSdkHelper.requestOAIDPermission(cxt,mCallbackListener);
    }

    private volatile boolean isSupportRequestOAIDPermission = false;
    private volatile Runnable permissionCheck;



    /**
     * 是否支持获取OAID
     *
     * @return false:不支持；true:支持
     */
    public boolean getIsSupported() {
        return this.isSupported;
    }

    public void setIsSupported(boolean _isSupported) {
        this.isSupported = _isSupported;
    }

    /**
     * 是否开启追踪
     *
     * @return false:未开启；true:开启
     */
    public boolean getIsLimited() {
        return this.isLimited;
    }
    public void setIsLimited(boolean _isLimited) {
        this.isLimited = _isLimited;
    }

    /**
     * 是否支持请求 OAID 授权
     *
     * @return false:不支持；true:支持
     */
    public boolean getIsSupportRequestOAIDPermission() {
        return this.isSupportRequestOAIDPermission;
    }
    public void setSupportRequestOAIDPermission(boolean isSupportRequestOAIDPermission) {
        this.isSupportRequestOAIDPermission = isSupportRequestOAIDPermission;
    }

    /**
     * Requests all three identifiers.
     */
    public void getDeviceIdsWithRequestPermission(Context cxt) {
        getDeviceIdsWithRequestPermission(cxt,true,true,true);
    }
    public void getDeviceIdsWithRequestPermission(Context cxt,boolean isGetOAID,boolean isGetVAID,boolean isGetAAID) {
        // getDeviceIds can return before onSupport runs, so the check below is left for onSupport,
        // which runs it once the flags it reads are set.
        permissionCheck = () -> {
            /** 根据getIsSupported & getIsLimited & getIsSupportRequestOAIDPermission
             * 来判断当前SDK是否支持请求获取OAID权限
             * getIsSupported: SDK是否支持
             * getIsLimited: 系统配置的“广告跟踪”开关是否打开
             * getIsSupportRequestOAIDPermission: SDK是否支持请求OAID权限
             * */

            if (getIsSupported() && getIsLimited() && getIsSupportRequestOAIDPermission()){
                /**
                 * getIsSupported() && getIsLimited() && getIsSupportRequestOAIDPermission()
                 * 返回均为true的情况下，才请求获取OAID权限
                 */
                android.util.Log.i(TAG, "initSdkWithPermissionCheck: requestOAIDPermission");

                requestOAIDPermission(cxt,new IPermissionCallbackListener() {
                    @Override
                    public void onGranted(String[] permissions) {
                        android.util.Log.i(TAG, "requestOAIDPermission 允许授权");
                        //当授权请求被允许后， 再次调用getDeviceIds接口获取OAID
                        getDeviceIds(cxt, isGetOAID, isGetVAID, isGetAAID);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        android.util.Log.i(TAG, "requestOAIDPermission 拒绝授权");
                    }

                    @Override
                    public void onAskAgain(List<String> permissions) {
                        android.util.Log.i(TAG, "requestOAIDPermission 拒绝且不再询问");
                    }
                }

                );
            }
        };
        // The check is stored before this call, so a result delivered synchronously still finds
        // it; a check left pending by an earlier call is replaced.
        getDeviceIds(cxt,isGetOAID,isGetVAID,isGetAAID);
    }
}
