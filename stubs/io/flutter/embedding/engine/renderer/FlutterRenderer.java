package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicLong;

import io.flutter.view.TextureRegistry;

/**
 * Stand-in of the Flutter engine's texture registry: each entry is a new detached SurfaceTexture
 * (a plug-in draws into it as a producer) under the next id.
 */
public class FlutterRenderer implements TextureRegistry {

    private final AtomicLong nextTextureId = new AtomicLong(0);

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final SurfaceTexture surfaceTexture = new SurfaceTexture(false);
        final long id = nextTextureId.getAndIncrement();
        return new SurfaceTextureEntry() {
            @Override
            public SurfaceTexture surfaceTexture() {
                return surfaceTexture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                surfaceTexture.release();
            }
        };
    }
}
