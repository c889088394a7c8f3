package com.zalvilor.android.browser.update;

// SKELETON placeholder (issue 7): replace with the real class
public class UpdateChecker {
    public static UpdateChecker create(android.content.Context context, android.os.Handler handler, boolean silent) {
        return new UpdateChecker();
    }
    public void start() {
    }
}
