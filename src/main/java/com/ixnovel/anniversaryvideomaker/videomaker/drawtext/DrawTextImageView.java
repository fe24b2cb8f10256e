/*
 * An ImageView that, after drawing its image, paints the fixed word "Hello" in black sans-serif at
 * text size 80 at a stored point, scaled by a whole-number factor. setXY and setScale change the
 * point and the factor, and each requests a redraw.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.drawtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawTextImageView extends ImageView {
    int degree;
    boolean isRotate;
    int scale = 1;

    TextPaint mTextPaint = null;
    int txtColor = Color.BLACK;
    float textSize = 80f;
    int x = 0, y = 0;


    public DrawTextImageView(Context context) {
        super(context);
        degree = 0;
        isRotate = false;
        mTextPaint = new TextPaint();
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setColor(txtColor);
        mTextPaint.setTextSize(textSize);
    }

    public DrawTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        degree = 0;
        isRotate = false;
        mTextPaint = new TextPaint();
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mTextPaint.setSubpixelText(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(txtColor);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The point is in unscaled canvas units. y is the text baseline, so y = 0 draws the glyphs
     * above the view's top edge.
     */
    public void setXY(int x1, int y1) {
        x = x1;
        y = y1;
        invalidate();
    }

    /**
     * Only whole-number factors are possible, and 0 shrinks the text to nothing.
     */
    public void setScale(int v) {
        scale = v;
        invalidate();
    }

    public void setRotate(int v) {
        degree = v;
        isRotate = true;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore keep the scale from affecting any drawing done after this view's
        // onDraw.
        canvas.save();
        // Scaling is about the view's origin, so it moves the text as well as enlarging it. For
        // example, with scale 2 and point (10, 50), the text lands at (20, 100) at twice the size.
        canvas.scale(scale, scale);
        canvas.drawText("Hello", x, y, mTextPaint);
        canvas.restore();
    }

}
