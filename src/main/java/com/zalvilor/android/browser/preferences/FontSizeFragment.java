/*
 * Maps seek bar progress to a text zoom percentage, writes each change straight to the shared
 * browser settings and resizes a sample line to match.
 */
package com.zalvilor.android.browser.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.R;

/**
 * 文字大小：滑块选择缩放百分比（50% - 200%），示例文字按所选大小显示
 */
public class FontSizeFragment extends BasePreferenceFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Progress 0 stands for 50%, so progress = zoom - 50, and a stored zoom of 120 shows as
     * progress 70.
     */
    private static final int MIN_ZOOM = 50;
    private static final float SAMPLE_TEXT_SIZE = 16;
    private TextView sampleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_size, container, false);
        sampleText = view.findViewById(R.id.sample_text);
        SeekBar seekBar = view.findViewById(R.id.text_size_seekbar);
        int zoom = BrowserSettings.getInstance().getTextZoom();
        // Progress is set before the listener is attached, so loading the saved zoom does not
        // write it back.
        seekBar.setProgress(zoom - MIN_ZOOM);
        showSample(zoom);
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.pref_text_size));
    }

    private void showSample(int zoom) {
        // Float arithmetic keeps fractions: zoom 75 gives 16 * 75 / 100 = 12, and zoom 130 gives
        // 20.8, in the TextView's default sp unit.
        sampleText.setTextSize(SAMPLE_TEXT_SIZE * zoom / 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrowserSettings.getInstance().setTextZoom(MIN_ZOOM + progress);
        showSample(MIN_ZOOM + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
