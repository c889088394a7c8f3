/*
 * One-method callback interface for receiving onLeadPageFinished.
 */
package com.zalvilor.android.browser.view;

public interface LeadPageListener {
    void onLeadPageFinished();
}
