package io.flutter.plugin.common;

/**
 * Stand-in of the Flutter engine's messenger between Dart and the platform: a channel name is
 * joined to the handler registered for it, and a call sent on the channel goes to that handler.
 */
public interface BinaryMessenger {

    /** Registers the handler of a channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call sent from Dart on the channel to its handler, which answers through reply. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
