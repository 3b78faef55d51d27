package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Opens a camera and streams its preview into a SurfaceTexture.
 */
public class CameraProxy {
    private final static String TAG = "CameraProxy";

    private final Context mContext;
    private Camera mCamera;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

    public CameraProxy(Context context) {
        mContext = context;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Opens the camera of that id, releasing the one open before; false when it can't be opened.
     */
    public boolean openCamera(int cameraId) {
        releaseCamera();
        try {
            mCamera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, mCameraInfo);
            return mCamera != null;
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera " + cameraId + ": " + e.getMessage());
            mCamera = null;
            return false;
        }
    }

    /**
     * Sets the supported preview size closest to width x height.
     */
    public void setPreviewSize(int width, int height) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                        < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        } else {
            parameters.setPreviewSize(width, height);
        }
        mCamera.setParameters(parameters);
    }

    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback previewCallback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewTexture: " + e.getMessage());
            return;
        }
        mCamera.setPreviewCallback(previewCallback);
        mCamera.startPreview();
    }

    /**
     * The front camera's image is mirrored; in the sensor's own axes that is a horizontal flip
     * when the sensor is upright (0, 180) and a vertical flip when it is turned (90, 270).
     */
    public boolean isFlipHorizontal() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mCameraInfo.orientation % 180 == 0;
    }

    public boolean isFlipVertical() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mCameraInfo.orientation % 180 != 0;
    }

    /**
     * The clockwise angle, in degrees, that turns the camera image upright.
     */
    public int getOrientation() {
        return mCameraInfo.orientation;
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
