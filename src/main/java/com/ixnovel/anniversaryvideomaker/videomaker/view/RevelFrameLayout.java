/*
 * FrameLayout that answers any touch by playing a circular reveal centred in the view, with a
 * radius that shrinks from the view's width to zero. When the animation ends, the view is hidden.
 * onTouchEvent returns true, so the view consumes every touch it receives.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

public class RevelFrameLayout extends FrameLayout {

  public RevelFrameLayout(Context context) {
    super(context);
  }

  public RevelFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RevelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RevelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // createCircularReveal is available only from API 21. The end radius of 0 makes the view
    // collapse toward its centre.
    Animator anim =
        ViewAnimationUtils.createCircularReveal(this, getWidth() / 2,
            getHeight() / 2, this.getWidth(), 0);
    anim.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the layout space the view occupied.
        setVisibility(INVISIBLE);
      }
    });
    anim.start();

    return true;
  }

}
