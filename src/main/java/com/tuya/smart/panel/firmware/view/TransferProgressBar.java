/*
 * Draws a horizontal bar with the text from setText and a percentage on top. setText and
 * setPaintColor both trigger an immediate redraw.
 */
package com.tuya.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its label and percentage over the bar.
 */
public class TransferProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TransferProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // 14 sp converted to pixels, so the label follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An integer percent of max. For example, progress 37 with max 50 gives 3700 / 50 = 74%.
        // Math.max stops a max of 0 from dividing by zero.
        String label = text + " " + getProgress() * 100 / Math.max(1, getMax()) + "%";
        // The CENTER align centers the text horizontally. Subtracting half of ascent plus descent
        // puts the text's middle on the bar's middle.
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
