/*
 * Exercises STMobileFlutterPlugin as the engine would. attach wraps each texture entry so that
 * releases are recorded, then attaches the plug-in to a binding and a Robolectric activity. call
 * sends a method over the shared DartMessenger and drains the main looper until a Result answers.
 * The tests pin the answers: new texture ids from initialiseWrapper, the SDK's licence code from
 * calls that reach a render, -1 from package and model calls when no render exists, and
 * not-implemented for unknown names. They also check that a render's texture and sensor listeners
 * go when it is replaced, released or detached.
 */
package com.example.st_mobile_flutter_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.os.Looper;

import com.softsugar.sensear.params.STResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

/** The plug-in as the engine drives it: attached, then called through its method channel. */
@RunWith(RobolectricTestRunner.class)
public class STMobileFlutterPluginTest {

    /**
     * The code the SDK answers when its licence check fails; the test licence buffer is not a
     * valid licence, so calls that reach a render answer this here.
     */
    private static final int LICENSE_REFUSED = STResultCode.ST_E_LICENSE.getResultCode();
    /**
     * A unique sentinel compared by identity, so notImplemented can never be confused with any
     * value success could carry, null included.
     */
    private static final Object NOT_IMPLEMENTED = new Object();

    private final DartMessenger messenger = new DartMessenger();
    private STMobileFlutterPlugin plugin;
    private FlutterPlugin.FlutterPluginBinding binding;
    /** Ids of the texture entries that the plug-in released, in turn. */
    private final List<Long> releasedTextures = new ArrayList<>();
    /**
     * Written only by success, with the thread that ran the callback; each success overwrites it.
     */
    private Thread answeredOn;

    /**
     * JUnit makes a new instance and runs this before each test, so each test gets a fresh
     * plug-in, registry, activity and an empty releasedTextures.
     */
    @Before
    public void attach() {
        FlutterRenderer renderer = new FlutterRenderer();
        // Given as a lambda, so the registry's one abstract method creates entries; each created
        // entry delegates to one made by the renderer.
        TextureRegistry textures = () -> {
            TextureRegistry.SurfaceTextureEntry entry = renderer.createSurfaceTexture();
            return new TextureRegistry.SurfaceTextureEntry() {
                @Override
                public SurfaceTexture surfaceTexture() {
                    return entry.surfaceTexture();
                }

                @Override
                public long id() {
                    return entry.id();
                }

                @Override
                public void release() {
                    // The id is recorded before the wrapped entry is released, so releasedTextures
                    // keeps the order in which the plug-in released them.
                    releasedTextures.add(entry.id());
                    entry.release();
                }
            };
        };
        binding = new FlutterPlugin.FlutterPluginBinding(messenger, textures);
        plugin = new STMobileFlutterPlugin();
        plugin.onAttachedToEngine(binding);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(() -> activity);
    }

    /** Sends a call on the plug-in's channel and runs the main looper until it answers. */
    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments come as alternating keys and values, pairing index 0 with 1 and 2 with 3; an
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array lets the anonymous Result store the answer, since locals used inside
        // it must be effectively final.
        Object[] answer = new Object[1];
        CountDownLatch answered = new CountDownLatch(1);
        messenger.send("s_t_mobile_flutter_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answeredOn = Thread.currentThread();
                answer[0] = result;
                answered.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors become a string so a test can compare them with an expected "error
                // <code>".
                answer[0] = "error " + errorCode;
                answered.countDown();
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
                answered.countDown();
            }
        });
        // Ten-second deadline; each round waits 10 ms on the latch and then runs whatever was
        // posted to the main looper, since answers posted there would never run while this thread
        // only waits.
        long deadline = System.currentTimeMillis() + 10000;
        while (!answered.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A call still unanswered at the deadline fails here, naming the method, instead of
        // returning null, which would look like a success answer of null.
        assertEquals(method + " answered", 0, answered.getCount());
        return answer[0];
    }

    private Object initialise() throws InterruptedException {
        return call("initialiseWrapper", "buffer", "licence".getBytes(), "enableNativeCamera", false);
    }

    @Test
    public void initialiseWrapperAnswersANewTextureIdThoughTheLicenceIsRefused() throws Exception {
        // Ids count from 0 in each test; a second initialise answers 1, so each initialise makes a
        // new texture rather than reusing the first.
        assertEquals(0L, initialise());
        assertEquals(1L, initialise());
        // A render exists although the licence was refused, so this call reaches it and answers
        // the SDK's licence code.
        assertEquals(LICENSE_REFUSED, call("setBeautyStrength", "type", 101, "strength", 0.5));
    }

    @Test
    public void processBufferAnswersTheSdkCodeForAnNv21Frame() throws Exception {
        initialise();
        int width = 640;
        int height = 360;
        // NV21 size is 640 x 360 x 3 / 2 = 345,600 bytes; height is sent as a long, so the plug-in
        // has to accept either integer type for it.
        Object answer = call("processBuffer", "buffer", new byte[width * height * 3 / 2], "width", width,
                "height", (long) height, "rotate", 270, "isFrontCamera", true, "showOriginal", false);
        assertEquals(LICENSE_REFUSED, answer);
    }

    @Test
    public void packageAndModelCallsAnswerMinusOneWithoutRenderAndTheSdkCodeWithIt() throws Exception {
        for (int round = 0; round < 2; round++) {
            // Round 0 runs before any initialise, so there is no render and each call answers -1;
            // round 1 follows the initialise at the end of round 0 and gets the SDK code.
            int expected = round == 0 ? -1 : LICENSE_REFUSED;
            assertEquals(expected, call("changePackage", "buffer", new byte[]{1, 2}));
            assertEquals(expected, call("removePackage", "packageID", 3));
            assertEquals(expected, call("addSubModel", "buffer", new byte[]{1, 2}));
            assertEquals(expected, call("addAnimalSubModel", "buffer", new byte[]{1, 2}));
            initialise();
        }
    }

    @Test
    public void getTriggerActionAnswersItsThreeFields() throws Exception {
        initialise();
        Map<?, ?> answer = (Map<?, ?>) call("getTriggerAction");
        // action and handAction must be Long and customAction Integer, since 0 and 0L are not
        // equal as objects, so the boxed types are pinned as well as the values.
        assertEquals(0L, answer.get("action"));
        assertEquals(0L, answer.get("handAction"));
        assertEquals(0, answer.get("customAction"));
        assertEquals(3, answer.size());
    }

    @Test
    public void anUnknownMethodAnswersNotImplemented() throws Exception {
        assertEquals(NOT_IMPLEMENTED, call("noSuchMethod"));
    }

    @Test
    public void releaseSourcesDropsTheRender() throws Exception {
        initialise();
        // releaseSources answers success with null; the sentinel keeps that apart from a
        // notImplemented answer.
        assertEquals(null, call("releaseSources"));
        // -1 again, as before any initialise, so the render itself is dropped and not only its
        // texture.
        assertEquals(-1, call("changePackage", "buffer", new byte[]{1, 2}));
    }

    @Test
    public void modelLoadsAnswerOnTheMainThread() throws Exception {
        initialise();
        for (String method : new String[]{"addSubModel", "addAnimalSubModel"}) {
            assertEquals(LICENSE_REFUSED, call(method, "buffer", new byte[]{1, 2}));
            // answeredOn is overwritten by each success, so the check after each call sees that
            // call's thread.
            assertEquals(method, Looper.getMainLooper().getThread(), answeredOn);
        }
    }

    @Test
    public void aRenderIsReleasedWithItsTextureAndSensorsWhenReplacedReleasedOrDetached() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        initialise();
        // The second initialise replaces the first render, so texture 0 is released while texture
        // 1 stays live.
        initialise();
        assertEquals(Arrays.asList(0L), releasedTextures);
        // The accelerometer and rotation listeners of the one live render.
        assertEquals(2, shadowOf(sensors).getListeners().size());
        // Releasing drops the live render: texture 1 is released and both sensor listeners are
        // unregistered.
        call("releaseSources");
        assertEquals(Arrays.asList(0L, 1L), releasedTextures);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        initialise();
        // Detaching from the engine releases the render made by the third initialise, which holds
        // texture 2.
        plugin.onDetachedFromEngine(binding);
        assertEquals(Arrays.asList(0L, 1L, 2L), releasedTextures);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void initWithTheCameraSetsItUpAndAnswersTheSdkCode() {
        // Built directly, without the channel, so init runs with the camera enabled, which the
        // channel tests leave off.
        STEffectsRender render = new STEffectsRender();
        render.enableCamera(true);
        assertEquals(LICENSE_REFUSED, render.init(RuntimeEnvironment.getApplication(), 0, "models"));
        render.release();
    }
}
