package com.quarirex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An icon-only button whose art is a placeholder (one solid shape): it carries its word, its content description,
 * drawn over the art. Without a button style, it lays out and looks as the ImageView that it replaces.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas, paint);
    }

    /** Draws the view's content description in its middle, at most as wide as the view: dark on a light edge. */
    static void drawWord(View view, Canvas canvas, Paint paint) {
        CharSequence word = view.getContentDescription();
        if (word == null || word.length() == 0) return;
        String text = word.toString();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                view.getResources().getDisplayMetrics()));
        float edge = paint.getTextSize() / 4;
        float room = view.getWidth() - 2 * edge;
        if (room > 0 && paint.measureText(text) > room) {
            paint.setTextSize(paint.getTextSize() * room / paint.measureText(text));
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(edge);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF212121);
        canvas.drawText(text, x, y, paint);
    }
}
