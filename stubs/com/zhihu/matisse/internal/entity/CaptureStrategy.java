/*
 * Stand-in for Matisse's capture strategy (not served): where a captured photo would be shared from.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
