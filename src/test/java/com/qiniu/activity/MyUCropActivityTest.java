/*
 * Checks that MyUCropActivity can be built by Robolectric and brought through create, start and
 * resume.
 */
package com.qiniu.activity;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUCropActivityTest {

    @Test
    public void opens() {
        // setup() runs the whole create-start-resume sequence, so a RESUMED state shows that none
        // of those callbacks threw.
        MyUCropActivity activity = Robolectric.buildActivity(MyUCropActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }
}
