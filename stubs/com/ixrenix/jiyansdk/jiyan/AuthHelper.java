package com.ixrenix.jiyansdk.jiyan;

import android.os.Handler;
import android.os.Looper;

import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;

import java.util.UUID;

/**
 * Stand-in for the operator sign-in service (its SDK and servers can't be had here). This device's
 * number is the system property jiyansdk.phoneNumber: a pre-login masks it into GlobalAuthInfo with
 * an expiry two minutes on, or fails when the property is not set; one-click login answers a new
 * token while a pre-login is valid, and fails otherwise. Answers come later on the main thread, as
 * the service's do.
 */
public class AuthHelper {

    public static final String PHONE_NUMBER = "jiyansdk.phoneNumber";
    private static final long VALIDITY = 120000L;

    private static boolean preLoggedIn;

    public static void preLogin(final CompletionCallback callback) {
        final String phone = System.getProperty(PHONE_NUMBER);
        answer(new Runnable() {
            @Override
            public void run() {
                preLoggedIn = phone != null && phone.length() >= 7;
                if (!preLoggedIn) {
                    callback.handler(null, new JiYanException("no phone number on this device"));
                    return;
                }
                GlobalAuthInfo.setSecurityPhone(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
                GlobalAuthInfo.setExpiresTime(System.currentTimeMillis() + VALIDITY);
                callback.handler(null, null);
            }
        });
    }

    public static void oneClickLogin(final CompletionCallback callback) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (!preLoggedIn || System.currentTimeMillis() >= GlobalAuthInfo.getExpiresTime()) {
                    callback.handler(null, new JiYanException("no valid pre-login"));
                } else {
                    callback.handler(UUID.randomUUID().toString(), null);
                }
            }
        });
    }

    private static void answer(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
