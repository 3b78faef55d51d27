/*
 * Stand-in for the Matisse media picker's entry point (not served): starts a selection setting on the shared spec.
 */
package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

import java.util.Set;

public final class Matisse {

    private Matisse() {
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse();
    }

    /** Starts a fresh selection spec that shows the given media types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mimeTypes);
    }
}
