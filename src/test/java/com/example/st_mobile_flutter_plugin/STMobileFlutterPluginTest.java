package com.example.st_mobile_flutter_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.softsugar.sensear.params.STResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The plug-in as the engine drives it: attached, then called through its method channel. */
@RunWith(RobolectricTestRunner.class)
public class STMobileFlutterPluginTest {

    private static final int LICENSE_REFUSED = STResultCode.ST_E_LICENSE.getResultCode();
    private static final Object NOT_IMPLEMENTED = new Object();

    private final DartMessenger messenger = new DartMessenger();

    @Before
    public void attach() {
        STMobileFlutterPlugin plugin = new STMobileFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger, new FlutterRenderer()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(() -> activity);
    }

    /** Sends a call on the plug-in's channel and waits for its answer (some come from a thread). */
    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Object[] answer = new Object[1];
        CountDownLatch answered = new CountDownLatch(1);
        messenger.send("s_t_mobile_flutter_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                answered.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
                answered.countDown();
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
                answered.countDown();
            }
        });
        assertTrue(method + " answered", answered.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    private Object initialise() throws InterruptedException {
        return call("initialiseWrapper", "buffer", "licence".getBytes(), "enableNativeCamera", false);
    }

    @Test
    public void initialiseWrapperAnswersANewTextureIdThoughTheLicenceIsRefused() throws Exception {
        assertEquals(0L, initialise());
        assertEquals(1L, initialise());
        assertEquals(LICENSE_REFUSED, call("setBeautyStrength", "type", 101, "strength", 0.5));
    }

    @Test
    public void processBufferAnswersTheSdkCodeForAnNv21Frame() throws Exception {
        initialise();
        int width = 640;
        int height = 360;
        Object answer = call("processBuffer", "buffer", new byte[width * height * 3 / 2], "width", width,
                "height", (long) height, "rotate", 270, "isFrontCamera", true, "showOriginal", false);
        assertEquals(LICENSE_REFUSED, answer);
    }

    @Test
    public void packageAndModelCallsAnswerMinusOneWithoutRenderAndTheSdkCodeWithIt() throws Exception {
        for (int round = 0; round < 2; round++) {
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
        assertEquals(null, call("releaseSources"));
        assertEquals(-1, call("changePackage", "buffer", new byte[]{1, 2}));
    }
}
