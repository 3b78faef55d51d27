package com.ixrenix.jiyansdk;

import android.app.Activity;

import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

/**
 * Entry of the SDK for the host app: initialisation (a pre-login of this device's number), the
 * login page's callback, and the page now shown.
 */
public class AuthHelper {

    private static Activity loginActivity;
    private static LoginActivityCallback loginActivityCallback;

    public static void setLoginActivity(Activity activity) {
        loginActivity = activity;
    }

    public static void setLoginActivityCallback(LoginActivityCallback callback) {
        loginActivityCallback = callback;
    }

    public static LoginActivityCallback getLoginActivityCallback() {
        return loginActivityCallback;
    }

    /**
     * Initialises the SDK by a pre-login; the operator of the SIM is kept at once (the login page
     * reads it for its clause), the state goes INITING, then SUCCESSED or FAILED (with the
     * exception) before the callback hears the result.
     */
    public static void initJiYanSDK(final CompletionCallback callback) {
        GlobalAuthInfo.setInitOpType(OperatorType.getString(NetworkInfo.getOperatorType()));
        InitStateObserver.setState(InitState.INITING);
        com.ixrenix.jiyansdk.jiyan.AuthHelper.preLogin(new CompletionCallback() {
            @Override
            public <T> void handler(T obj, JiYanException exp) {
                InitState.FAILED.exp = exp;
                InitStateObserver.setState(exp == null ? InitState.SUCCESSED : InitState.FAILED);
                if (callback != null) {
                    callback.handler(obj, exp);
                }
            }
        });
    }

    /** What the login page tells the host. */
    public interface LoginActivityCallback {
        void aExceptionOccurred(JiYanException exp);

        void clickedSwitchAccountButton();

        void clickedCloseButton();

        void oneClickLoginCompletion(String token);
    }
}
