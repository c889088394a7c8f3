package com.zalvilor.android.browser.event;

/**
 * 事件总线上传递的事件基类
 */
public class BusEvent {
}
