package com.example.st_mobile_flutter_plugin.glutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.softsugar.sensear.STMobileAnimalNative;
import com.softsugar.sensear.model.STMobileAnimalResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Orientation and picture helpers. An orientation says where the top of a face points in an
 * image: 0 up, 1 left, 2 down, 3 right (each step a counter-clockwise quarter turn).
 */
public class STUtils {
    private final static String TAG = "STUtils";

    /**
     * The orientation of an upright person's face in the upright preview, for a device direction
     * of {@link Accelerometer}: the face turns against the device.
     */
    public static int getRenderOrientation(int direction) {
        return (direction + 3) % 4;
    }

    /**
     * The orientation of the face in the camera's raw frame, which turned clockwise by
     * cameraOrientation degrees shows upright; the front camera sees left and right swapped.
     */
    public static int getHumanActionOrientation(boolean frontCamera, int direction, int cameraOrientation) {
        int orientation = getRenderOrientation(direction);
        if (frontCamera) {
            orientation = (4 - orientation) % 4;
        }
        return (orientation + cameraOrientation / 90) % 4;
    }

    /**
     * Moves an animal-face result found in a width x height raw frame into the upright frame:
     * turned clockwise by orientation degrees, then mirrored for the front camera.
     */
    public static STMobileAnimalResult processAnimalFaceResult(STMobileAnimalResult animalResult, int width, int height,
                                                               boolean frontCamera, int orientation) {
        if (animalResult == null) {
            return null;
        }
        STMobileAnimalResult result = STMobileAnimalNative.animalRotate(width, height, orientation / 90, animalResult);
        int uprightWidth = (orientation / 90) % 2 == 0 ? width : height;
        return frontCamera ? STMobileAnimalNative.animalMirror(uprightWidth, result) : result;
    }

    /**
     * Saves the width x height texture as a PNG under the app's pictures folder; the file, or
     * null when it can't be written.
     */
    public static File savePicture(Context context, int textureId, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        OpenGLUtils.textureToByteBuffer(textureId, width, height, pixels);
        pixels.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = context.getFilesDir();
        }
        File file = new File(folder, "effects_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "savePicture: " + e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
