package com.quarirex.android.views.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it that the user drags (and, when
 * scalable, pinches to resize). {@link #getCropRect()} gives the frame in the picture's pixels.
 */
class CropImageView extends View {

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Path dimPath = new Path();
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final float minFrameSize;

    private Bitmap bitmap;
    private boolean scalable;
    private int aspectX;
    private int aspectY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    CropImageView(Context context) {
        super(context);
        minFrameSize = 48 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        dimPaint.setColor(Color.argb(136, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFrame(detector.getScaleFactor());
                return true;
            }
        });
    }

    void setImage(Bitmap bitmap, boolean scalable, int aspectX, int aspectY, int frameColor) {
        this.bitmap = bitmap;
        this.scalable = scalable;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        framePaint.setColor(frameColor);
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the picture into the view and puts the largest frame of the aspect ratio (80 %) in the middle. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageRect.set(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);

        float width = imageRect.width() * 0.8f;
        float height = imageRect.height() * 0.8f;
        if (aspectX > 0 && aspectY > 0) {
            float ratio = (float) aspectX / aspectY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        frame.set(imageRect.centerX() - width / 2f, imageRect.centerY() - height / 2f,
                imageRect.centerX() + width / 2f, imageRect.centerY() + height / 2f);
    }

    /** Resizes the frame about its centre, keeping its aspect ratio, its minimum size and it on the picture. */
    private void scaleFrame(float factor) {
        float maxFactor = Math.min(imageRect.width() / frame.width(), imageRect.height() / frame.height());
        float minFactor = Math.min(maxFactor, Math.max(minFrameSize / frame.width(), minFrameSize / frame.height()));
        factor = Math.max(minFactor, Math.min(maxFactor, factor));
        float width = frame.width() * factor;
        float height = frame.height() * factor;
        float cx = frame.centerX();
        float cy = frame.centerY();
        frame.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        moveFrame(0, 0);
        invalidate();
    }

    /** Moves the frame, keeping it on the picture. */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (scalable) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    moveFrame(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(imageRect, Path.Direction.CW);
        dimPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The frame in the picture's pixels. */
    Rect getCropRect() {
        float scale = imageRect.width() / bitmap.getWidth();
        int left = Math.round((frame.left - imageRect.left) / scale);
        int top = Math.round((frame.top - imageRect.top) / scale);
        int right = Math.round((frame.right - imageRect.left) / scale);
        int bottom = Math.round((frame.bottom - imageRect.top) / scale);
        Rect rect = new Rect(Math.max(0, left), Math.max(0, top),
                Math.min(bitmap.getWidth(), right), Math.min(bitmap.getHeight(), bottom));
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return rect;
    }
}
