package io.flutter.view;

import android.graphics.SurfaceTexture;

/** Stand-in of the Flutter engine's texture registry: hands out SurfaceTextures by id. */
public interface TextureRegistry {

    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
