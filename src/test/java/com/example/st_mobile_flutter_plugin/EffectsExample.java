/*
 * Builds a FlutterPluginBinding over a DartMessenger and a FlutterRenderer, attaches
 * STMobileFlutterPlugin to it and then to a Robolectric activity, and sends two calls on the
 * plug-in's channel through that same messenger. initialiseWrapper is sent before processBuffer so
 * the frame reaches an initialised plug-in. send blocks until one of the three Result callbacks
 * fires or ten seconds pass, and prints whichever answer came.
 */
package com.example.st_mobile_flutter_plugin;

import android.app.Activity;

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

/**
 * Does the engine's part for the effects plug-in: attaches it to an engine stand-in and an
 * activity, then calls initialiseWrapper and processBuffer on its channel and prints the answers.
 * Left out of the test run; the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsExample {

    /**
     * The same messenger is handed to the binding and used by send, so calls sent here reach
     * whatever the plug-in registered on the binding's messenger while attaching.
     */
    private final DartMessenger messenger = new DartMessenger();

    @Test
    public void run() throws Exception {
        STMobileFlutterPlugin plugin = new STMobileFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger, new FlutterRenderer()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity binding is given as a lambda that returns the built activity.
        plugin.onAttachedToActivity(() -> activity);

        Map<String, Object> initialise = new HashMap<>();
        // The licence buffer is only the bytes of the word "licence", so the printed answer shows
        // how the plug-in handles a licence it cannot accept.
        initialise.put("buffer", "licence".getBytes());
        initialise.put("enableNativeCamera", false);
        send("initialiseWrapper", initialise);

        int width = 1280;
        int height = 720;
        Map<String, Object> frame = new HashMap<>();
        // An NV21 frame is a full-size Y plane plus a half-size interleaved VU plane: 1280 x 720 x
        // 3 / 2 = 1,382,400 bytes.
        frame.put("buffer", new byte[width * height * 3 / 2]);
        frame.put("width", width);
        frame.put("height", height);
        frame.put("rotate", 270);
        frame.put("isFrontCamera", true);
        frame.put("showOriginal", false);
        send("processBuffer", frame);
    }

    private void send(String method, Map<String, Object> arguments) throws InterruptedException {
        // Counted down once by whichever of the three callbacks answers.
        CountDownLatch answered = new CountDownLatch(1);
        messenger.send("s_t_mobile_flutter_plugin", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println(method + " -> " + result);
                answered.countDown();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println(method + " -> error " + errorCode + ": " + errorMessage);
                answered.countDown();
            }

            @Override
            public void notImplemented() {
                System.out.println(method + " -> not implemented");
                answered.countDown();
            }
        });
        // The boolean from await is ignored, so a call that never answers prints nothing and the
        // run carries on after ten seconds.
        answered.await(10, TimeUnit.SECONDS);
    }
}
