/*
 * Holds a request parameter's name and value. Both are set once in the constructor and never
 * change afterwards.
 */
package com.zalvilor.android.browser.network;

/**
 * 请求参数
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
