package com.ixrenix.jiyansdk.utils;

/** Mobile operators: China Mobile, China Unicom, China Telecom, any other. */
public enum OperatorType {
    CMCC,
    CUCC,
    CTCC,
    OTHER;

    /** The type of the given name; OTHER for any other name or null. */
    public static OperatorType getOperatorType(String name) {
        for (OperatorType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return OTHER;
    }

    public static String getString(OperatorType type) {
        return type.name();
    }
}
