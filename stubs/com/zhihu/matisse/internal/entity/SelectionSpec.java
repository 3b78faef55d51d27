/*
 * Stand-in for Matisse's shared selection settings (not served).
 */
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount = 3;
    public int gridExpectedSize;
    public PicassoEngine imageEngine = new PicassoEngine();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    public static SelectionSpec getCleanInstance() {
        // Makes a new object, unlike Matisse, which resets the same one, so held references keep
        // old values.
        sInstance = new SelectionSpec();
        return sInstance;
    }
}
