package com.ixrenix.jiyansdk;

/** Result of the last pre-login: masked number, its expiry (ms since the epoch) and the operator (an OperatorType name). */
public class GlobalAuthInfo {

    private static long expiresTime;
    private static CharSequence securityPhone;
    private static String initOpType;

    public static long getExpiresTime() {
        return expiresTime;
    }

    public static void setExpiresTime(long time) {
        expiresTime = time;
    }

    public static CharSequence getSecurityPhone() {
        return securityPhone;
    }

    public static void setSecurityPhone(CharSequence phone) {
        securityPhone = phone;
    }

    public static String getInitOpType() {
        return initOpType;
    }

    public static void setInitOpType(String opType) {
        initOpType = opType;
    }
}
