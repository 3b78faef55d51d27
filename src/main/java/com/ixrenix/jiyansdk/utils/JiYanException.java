/*
 * A checked SDK exception; getMsg returns the construction message.
 */
package com.ixrenix.jiyansdk.utils;

public class JiYanException extends Exception {

    public JiYanException(String msg) {
        super(msg);
    }

    public String getMsg() {
        return getMessage();
    }
}
