/*
 * Draws a track over 0..maxValue with two round thumbs at leftProgress and rightProgress. While
 * playback is shown, it also draws a white vertical marker at progress. On down, a touch picks the
 * nearer thumb; on each move it turns x into a value; on up or cancel it lets the thumb go. Every
 * thumb change goes through the setters, which clamp so that left never passes right, and then
 * reports both values to the listener. setSliceBlocked turns every touch away.
 */
package com.ixnovel.anniversaryvideomaker.videomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..max (milliseconds of the chosen track) with two thumbs that pick a slice, and a
 * marker for the playing position.
 */
public class VideoSliceSeekBar extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private static final int THUMB_NONE = 0, THUMB_LEFT = 1, THUMB_RIGHT = 2;
	/**
	 * maxValue starts at 100 and setMaxValue never lets it below 1, since toX and toValue divide
	 * by it.
	 */
	private int maxValue = 100, leftProgress, rightProgress = 100, progress;
	private int selectedThumb = THUMB_NONE;
	private boolean blocked, showProgress;
	private int screenSize;
	private SeekBarChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setScreenSize(int screenSize) {
		this.screenSize = screenSize;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = Math.max(1, maxValue);
		invalidate();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setLeftProgress(int value) {
		// Clamped to 0..rightProgress: with the right thumb at 4000, a request of 5000 sets 4000
		// and -20 sets 0.
		leftProgress = clamp(value, 0, rightProgress);
		notifyChanged();
	}

	public void setRightProgress(int value) {
		// Clamped to leftProgress..maxValue, so a dragged right thumb stops at the left one.
		rightProgress = clamp(value, leftProgress, maxValue);
		notifyChanged();
	}

	/**
	 * 1 while the left thumb is dragged, 2 for the right one, 0 otherwise.
	 */
	public int getSelectedThumb() {
		return selectedThumb;
	}

	public void setSliceBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void videoPlayingProgress(int progress) {
		this.progress = progress;
		showProgress = true;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		showProgress = false;
		invalidate();
	}

	private int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private float thumbRadius() {
		// A quarter of the height, so each thumb's diameter is half the view's height.
		return getHeight() / 4f;
	}

	/**
	 * Leaves one thumb radius free at each end. With height 40 (radius 10), width 220 and max
	 * 1000, value 500 gives 10 + 200 * 500 / 1000 = 110.
	 */
	private float toX(int value) {
		float r = thumbRadius();
		return r + (getWidth() - 2 * r) * value / maxValue;
	}

	private int toValue(float x) {
		float r = thumbRadius();
		// Inverse of toX, rounded and not clamped; the setters clamp the result. Math.max(1, ...)
		// keeps the divisor positive on a view narrower than two radii. With the numbers above, x
		// = 60 gives round(50 * 1000 / 200) = 250.
		return Math.round((x - r) * maxValue / Math.max(1, getWidth() - 2 * r));
	}

	private void notifyChanged() {
		invalidate();
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (blocked) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tie goes to the left thumb; neither thumb moves until the first ACTION_MOVE.
			selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? THUMB_LEFT : THUMB_RIGHT;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == THUMB_LEFT) {
				setLeftProgress(toValue(x));
			} else if (selectedThumb == THUMB_RIGHT) {
				setRightProgress(toValue(x));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedThumb = THUMB_NONE;
			return true;
		}
		// Any other action value is left unhandled and not consumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		// Line width is a sixth of the view's height.
		paint.setStrokeWidth(cy / 3);
		paint.setColor(Color.GRAY);
		// The whole range is drawn grey first, then the slice and both thumbs in orange on top of
		// it.
		canvas.drawLine(toX(0), cy, toX(maxValue), cy, paint);
		paint.setColor(Color.parseColor("#FF6944"));
		canvas.drawLine(toX(leftProgress), cy, toX(rightProgress), cy, paint);
		canvas.drawCircle(toX(leftProgress), cy, thumbRadius(), paint);
		canvas.drawCircle(toX(rightProgress), cy, thumbRadius(), paint);
		if (showProgress) {
			paint.setColor(Color.WHITE);
			canvas.drawLine(toX(progress), 0, toX(progress), getHeight(), paint);
		}
	}
}
