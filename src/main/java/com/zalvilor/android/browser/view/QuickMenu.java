package com.zalvilor.android.browser.view;

// SKELETON placeholder (issue 4): replace with the real class
public class QuickMenu {
    public interface ItemHandler {
    }
}
