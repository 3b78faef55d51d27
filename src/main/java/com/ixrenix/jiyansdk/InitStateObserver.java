package com.ixrenix.jiyansdk;

/** Holds the initialisation state (FAILED until an initialisation succeeds) and tells one listener of each change. */
public class InitStateObserver {

    private static InitState state = InitState.FAILED;
    private static Listener listener;

    public static InitState getState() {
        return state;
    }

    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    static void setState(InitState newState) {
        state = newState;
        if (listener != null) {
            listener.initStateChanged(newState);
        }
    }

    public interface Listener {
        void initStateChanged(InitState state);
    }
}
