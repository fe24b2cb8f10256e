/*
 * Holds one piece of movable, resizable text for a canvas editor: its string, paint, position and
 * the box around it. draw lays the string out wrapped to the given width at (text_x, text_y) and
 * records the box's bottom-right corner; drawRect then frames that box and sets the hit area of
 * the resize handle at that corner. handleTouch reads those values, so both must have run before
 * touches arrive. A drag that starts on the handle changes the text size, and one that starts
 * elsewhere in the box moves the text.
 */
package com.pelvetra.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.ixnovel.anniversaryvideomaker.R;
import com.pelvetra.utils.Utils;

public class DragableMultilineTextObject {

	/**
	 * Offset from the touch point to the text origin at ACTION_DOWN, kept so a drag moves the text
	 * without making it jump under the finger.
	 */
	int dx = 0, dy = 0;
	boolean isActionMove = false;
	boolean isRectTouch = false;
	boolean isTextTouched = false;
	TextPaint mTextPaint = null;
	/**
	 * Last point used for a resize step; each move is compared against it and then replaces it.
	 */
	int rX, rY;
	/**
	 * Hit area of the resize handle; it is assigned only in drawRect, so it is null until the
	 * object has been drawn as selected.
	 */
	Rect r;
	Context ctx;
	int Width, Height;
	boolean moveflag = true;
	Bitmap resize;
	int rectMinus = 0, rectPlus = 0, rotateSize = 0;
	int scaleX = 1, scaleY = 1;
	Rect tempRect = new Rect();
	Rect textRect = new Rect();
	float textSize = 80;
	/**
	 * twidth and theight are canvas coordinates of the right and bottom edges, not sizes, because
	 * draw adds text_x and text_y to them.
	 */
	int text_x = 0, text_y = 0, theight = 0, twidth = 0;
	int txtColor = Color.RED;
	String typeString = "Type...";
	Path path;
	Paint transparentPaint;

	/**
	 * Keeps the field and the paint in step; the resize gesture reads the field to compute the
	 * next size.
	 */
	public void setTextSize(float size) {
		textSize = size;
		mTextPaint.setTextSize(textSize);
	}

	/**
	 * Only the paint changes; txtColor keeps its initial value.
	 */
	public void setTextColor(int txtcolor) {
		mTextPaint.setColor(txtcolor);
	}

	/**
	 * pos indexes Utils.fontArray, the same index the font list rows use.
	 */
	public void setTextTypeface(int pos) {
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),Utils.fontArray[pos]);
		if (tf != null) {
			mTextPaint.setTypeface(tf);
		}
	}

	/**
	 * The text starts at the center of the w by h area, and w is also the wrap width of every
	 * layout. Size 80 and red are the defaults; the handle offsets come from dimension resources
	 * cut to whole pixels.
	 */
	public DragableMultilineTextObject(Context context, int w, int h) {
		ctx = context;
		Width = w;
		Height = h;
		mTextPaint = new TextPaint();
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(txtColor);
		transparentPaint = new Paint();
		transparentPaint.setColor(Color.WHITE);
		transparentPaint.setStyle(Paint.Style.STROKE);
		transparentPaint.setStrokeWidth(5);
		text_x = Width / 2;
		text_y = Height / 2;
		resize = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.resize_unpresed54);
		rotateSize = (int) context.getResources().getDimension(
				R.dimen.text_rotate_position);
		rectPlus = (int) context.getResources().getDimension(
				R.dimen.text_rotate_rectplus);
		rectMinus = (int) context.getResources().getDimension(
				R.dimen.text_rotate_rectminus);
	}

	public void draw(Canvas c) {
		if (mTextPaint != null) {
			// The layout is rebuilt on each draw, so a new string or paint setting shows on the
			// next frame.
			DynamicLayout mTextLayout = new DynamicLayout(typeString, mTextPaint,
					Width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.2f, false);
			c.save();
			c.translate(text_x, text_y);
			mTextLayout.draw(c);
			// For example text_x 540 and a 300 px wide string give 840, which stands when Width is
			// 1080; text_x 900 would give 1200, cut back to 1080.
			twidth = (int) DynamicLayout.getDesiredWidth(typeString, mTextPaint) + text_x;
			if(twidth>Width){
				twidth=Width;
			}
			theight = mTextLayout.getHeight() + text_y;
			// The box grows by 5 px on each side, and both the frame and the grab test use this
			// enlarged box.
			tempRect.set(text_x - 5, text_y - 5, twidth + 5,
					theight + 5);
			c.restore();
		}
	}

	public void drawRect(Canvas c) {
		c.drawRoundRect(new RectF(tempRect), 10, 10,
				transparentPaint);
		// The handle square spans rectMinus inside and rectPlus outside the bottom-right corner;
		// its paint is transparent, so only the bitmap shows.
		r = new Rect(twidth - rectMinus, theight - rectMinus, twidth
				+ rectPlus, theight + rectPlus);

		Paint p = new Paint();
		p.setColor(Color.TRANSPARENT);
		c.drawRect(r, p);
		Matrix m = new Matrix();
		m.postTranslate(twidth - rotateSize, theight - rotateSize);
		c.drawBitmap(resize, m, null);
	}

	public boolean grab(int touchX, int touchY) {
		// While a resize is under way any point counts as a grab, so the drag keeps going after
		// the finger leaves the box.
		return (isRectTouch || tempRect.contains(touchX, touchY));
	}

	public void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Needs drawRect to have set r at least once.
			if (r.contains(x, y)) {
				isRectTouch = true;
				rX = x;
				rY = y;
			} else {
				isRectTouch = false;
			}
			// grab runs after isRectTouch is set, so a touch on the handle also marks the text as
			// touched; the move case tests isRectTouch first, so resizing wins over moving.
			if (grab(x, y)) {
				dx = (int) event.getX() - text_x;
				dy = (int) event.getY() - text_y;
				isTextTouched = true;
			} else {
				isTextTouched = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRectTouch) {
				// dragging the handle up-left shrinks the text, any other move grows it
				if (x <= rX && y <= rY) {
					// Skips the case where the point has not moved at all, so a repeated event at
					// the same spot changes nothing.
					if (!(x >= rX && y >= rY)) {
						// Each move event changes the size by 1.5, down to 1.5 at the least.
						setTextSize(Math.max(1.5f, textSize - 1.5f));
						rX = x;
						rY = y;
					}
				} else {
					// Starting from 80, ten such move events reach 95.
					setTextSize(textSize + 1.5f);
					rX = x;
					rY = y;
				}
			} else if (isTextTouched) {
				isActionMove = true;
				text_x = (int) (event.getX() - dx);
				text_y = (int) (event.getY() - dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			// isTextTouched stays set after the finger lifts; the next ACTION_DOWN overwrites it.
			isRectTouch = false;
			if (isTextTouched) {
				isActionMove = false;
			}
			break;
		}
	}
}
