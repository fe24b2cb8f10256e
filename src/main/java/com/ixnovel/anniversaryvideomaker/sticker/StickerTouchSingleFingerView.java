package com.ixnovel.anniversaryvideomaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnovel.anniversaryvideomaker.R;

/**
 * A sticker over the preview. One finger on the image drags it; one finger on the push handle in
 * its bottom-right corner turns and resizes it about its centre. Its place (getImageX, getImageY:
 * the turned image's bounds), size and getRotation are in the coordinates of the preview it lies in.
 */
public class StickerTouchSingleFingerView extends View {
	private Drawable drawable;
	private final Bitmap handle;
	private boolean showPush;
	private float imgWidth = 1, imgHeight = 1;
	private boolean turning;
	private float lastRawX, lastRawY, centerX, centerY, startAngle, startDistance, startRotation, startWidth,
			startHeight;

	public StickerTouchSingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handle = BitmapFactory.decodeResource(getResources(), R.drawable.resize_unpresed54);
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		imgWidth = drawable.getIntrinsicWidth();
		imgHeight = drawable.getIntrinsicHeight();
		requestLayout();
		invalidate();
	}

	public Drawable getBitmapDrawable() {
		return drawable;
	}

	public void showPushView() {
		showPush = true;
		invalidate();
	}

	public void hidePushView() {
		showPush = false;
		invalidate();
	}

	/** The left of the turned image's bounds, where the render draws the turned sticker. */
	public int getImageX() {
		return Math.round(getX() + (imgWidth - turnedSize()[0]) / 2);
	}

	/** The top of the turned image's bounds. */
	public int getImageY() {
		return Math.round(getY() + (imgHeight - turnedSize()[1]) / 2);
	}

	/** Width and height of the bounds of the image turned by getRotation. */
	private float[] turnedSize() {
		double turn = Math.toRadians(getRotation());
		float cos = (float) Math.abs(Math.cos(turn)), sin = (float) Math.abs(Math.sin(turn));
		return new float[] { imgWidth * cos + imgHeight * sin, imgWidth * sin + imgHeight * cos };
	}

	public int getImageWidth() {
		return Math.round(imgWidth);
	}

	public int getImageHeight() {
		return Math.round(imgHeight);
	}

	private int handleSize() {
		return (int) Math.min(handle.getWidth(), Math.min(imgWidth, imgHeight) / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getImageWidth(), getImageHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable != null) {
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		if (showPush) {
			int s = handleSize();
			canvas.drawBitmap(handle, null, new Rect(getWidth() - s, getHeight() - s, getWidth(), getHeight()), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rawX = event.getRawX(), rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int s = handleSize();
			turning = showPush && event.getX() >= imgWidth - s && event.getY() >= imgHeight - s;
			int[] parent = new int[2];
			((View) getParent()).getLocationOnScreen(parent);
			centerX = parent[0] + getX() + imgWidth / 2;
			centerY = parent[1] + getY() + imgHeight / 2;
			startAngle = angle(rawX, rawY);
			startDistance = Math.max(1, distance(rawX, rawY));
			startRotation = getRotation();
			startWidth = imgWidth;
			startHeight = imgHeight;
			break;
		case MotionEvent.ACTION_MOVE:
			if (turning) {
				float scale = distance(rawX, rawY) / startDistance;
				float cx = getX() + imgWidth / 2, cy = getY() + imgHeight / 2;
				imgWidth = Math.max(1, startWidth * scale);
				imgHeight = Math.max(1, startHeight * scale);
				setX(cx - imgWidth / 2);
				setY(cy - imgHeight / 2);
				setRotation(startRotation + angle(rawX, rawY) - startAngle);
				requestLayout();
			} else {
				setX(getX() + rawX - lastRawX);
				setY(getY() + rawY - lastRawY);
			}
			break;
		}
		lastRawX = rawX;
		lastRawY = rawY;
		return true;
	}

	private float angle(float rawX, float rawY) {
		return (float) Math.toDegrees(Math.atan2(rawY - centerY, rawX - centerX));
	}

	private float distance(float rawX, float rawY) {
		return (float) Math.hypot(rawX - centerX, rawY - centerY);
	}
}
