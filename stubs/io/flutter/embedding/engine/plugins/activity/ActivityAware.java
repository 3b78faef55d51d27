package io.flutter.embedding.engine.plugins.activity;

/** Stand-in of the Flutter engine's interface of plug-ins that are told of the host activity. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
