package com.ixrenix.jiyansdk.utils;

/** Result of an SDK call: the object, or the exception when it failed. */
public interface CompletionCallback {
    <T> void handler(T obj, JiYanException exp);
}
