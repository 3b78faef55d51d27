package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in of the Flutter engine's binding of a plug-in to the activity that hosts the engine. */
public interface ActivityPluginBinding {

    Activity getActivity();
}
