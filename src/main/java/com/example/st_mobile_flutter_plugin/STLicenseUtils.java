package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.util.Log;

import com.softsugar.sensear.STMobileLicenseNative;
import com.softsugar.sensear.params.STResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the effects licence through the SDK's licence check; true only when the SDK accepts it.
 */
public class STLicenseUtils {
    private final static String TAG = "STLicenseUtils";
    /**
     * The licence file in the app's assets.
     */
    public static final String LICENSE_NAME = "license/effects.lic";

    /**
     * Checks the licence file in the assets; false when there is none.
     */
    public static boolean checkLicense(Context context) {
        try (InputStream in = context.getAssets().open(LICENSE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            return checkLicenseFromBuffer(context, out.toByteArray(), false);
        } catch (IOException e) {
            Log.e(TAG, "no licence file: " + e.getMessage());
            return false;
        }
    }

    /**
     * Checks a licence held in a buffer; false when it is empty or the SDK refuses it.
     */
    public static boolean checkLicenseFromBuffer(Context context, byte[] licenseBuffer, boolean onlineCheck) {
        if (licenseBuffer == null || licenseBuffer.length == 0) {
            return false;
        }
        int result = STMobileLicenseNative.checkLicenseFromBuffer(context, licenseBuffer, onlineCheck);
        Log.i(TAG, "checkLicenseFromBuffer result: " + result);
        return result == STResultCode.ST_OK.getResultCode();
    }
}
