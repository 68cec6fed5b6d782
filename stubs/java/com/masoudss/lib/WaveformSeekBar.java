// Stand-in for the waveform seek bar of com.github.massoudss:waveformSeekBar (not served by any
// registry): a View that draws the samples it is given as vertical bars scaled to the loudest one,
// the bars before the progress (0-100) in the progress colour, the rest in the background colour.
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveformSeekBar extends View {
    private static final int BAR_COUNT = 64;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] samples = new int[0];
    private float progress = 0f;

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.parseColor("#3D7BFF"));
        backgroundPaint.setColor(Color.LTGRAY);
    }

    public void setSampleFrom(int[] samples) {
        this.samples = samples == null ? new int[0] : samples.clone();
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples.length == 0 || getWidth() == 0) return;
        int bars = Math.min(BAR_COUNT, samples.length);
        float[] levels = new float[bars];
        float max = 1f;
        for (int b = 0; b < bars; b++) {
            int from = b * samples.length / bars;
            int to = Math.max(from + 1, (b + 1) * samples.length / bars);
            long peak = 0;
            for (int i = from; i < to; i++) peak = Math.max(peak, Math.abs((long) samples[i]));
            levels[b] = peak;
            max = Math.max(max, peak);
        }
        float slot = getWidth() / (float) bars;
        float barWidth = Math.max(1f, slot * 0.6f);
        float centerY = getHeight() / 2f;
        float progressX = getWidth() * progress / 100f;
        for (int b = 0; b < bars; b++) {
            float half = Math.max(1f, levels[b] / max * getHeight() / 2f);
            float left = b * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, left < progressX ? progressPaint : backgroundPaint);
        }
    }
}
