package com.ixrenix.jiyansdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkInfo {

    /** The operator of the SIM card by its MCC+MNC code; OTHER without a SIM or before the host set the context. */
    public static OperatorType getOperatorType() {
        if (ApplicationContext.context == null) {
            return OperatorType.OTHER;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager == null ? "" : telephonyManager.getSimOperator();
        switch (simOperator == null ? "" : simOperator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return OperatorType.CMCC;
            case "46001": case "46006": case "46009":
                return OperatorType.CUCC;
            case "46003": case "46005": case "46011":
                return OperatorType.CTCC;
            default:
                return OperatorType.OTHER;
        }
    }
}
