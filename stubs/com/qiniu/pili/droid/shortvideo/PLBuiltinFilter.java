/*
 * Stand-in for the short-video SDK's built-in filter (recording engine with renderer: not available here): a name.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {

    private final String name;

    PLBuiltinFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
