/*
 * Lets a child bigger than the screen be dragged both ways and pinched between a quarter and four
 * times its size. Every touch reaches both detectors first, and once either gesture starts,
 * onInterceptTouchEvent takes the rest of it from the children. Scrolls wait in pendingDx and
 * pendingDy until the view is laid out, then are clamped to the zoomed child's extent.
 */
package com.torlalor.TorlaLor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the tree view, scrolls it both ways by drag and zooms it by pinch.
 */
public class TwoDScrollZoomView extends FrameLayout {
    public float scale = 1f;
    /** Set once a drag or pinch has started; the rest of that gesture reaches no child. */
    public boolean gestureStarted;
    /** Scroll asked for before the first layout, done once laid out. */
    public int pendingDx, pendingDy;
    public final GestureDetector dragDetector;
    public final ScaleGestureDetector zoomDetector;

    public TwoDScrollZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are reversed finger movement: moving left gives a positive dx, which
                // scrolls the content left.
                gestureStarted = true;
                // The casts drop fractions, so a step of 2.7 pixels scrolls by 2.
                scrollByOffset((int) dx, (int) dy);
                return true;
            }
        });
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 3, a factor of 1.5 gives 4.5, stored as 4.
                scale = Math.max(0.25f, Math.min(4f, scale * detector.getScaleFactor()));
                View child = getChildAt(0);
                // A top-left pivot makes the child grow right and down, the same way the scroll
                // range runs from 0.
                child.setPivotX(0);
                child.setPivotY(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                // A zero delta re-clamps the scroll, since zooming out shrinks the range.
                scrollByOffset(0, 0);
                return true;
            }
        });
    }

    /**
     * The child takes the size it wants in both directions, however large.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Every touch feeds the pinch and drag detectors before the children get it, so a drag that
     * starts on a node still scrolls; once it has started, the children get it as cancelled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureStarted = false;
        }
        zoomDetector.onTouchEvent(event);
        // Skipping drags during a pinch keeps two-finger movement from also scrolling.
        if (!zoomDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        } else {
            gestureStarted = true;
        }
        super.dispatchTouchEvent(event);
        // Returning true keeps the rest of each gesture coming here even when no child takes it.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureStarted;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollPending();
    }

    /**
     * Scrolls by a delta, kept within the zoomed child; before the first layout, once laid out.
     */
    public final void scrollByOffset(int dx, int dy) {
        pendingDx += dx;
        pendingDy += dy;
        if (isLaidOut()) {
            scrollPending();
        }
    }

    private void scrollPending() {
        View child = getChildAt(0);
        // A child 1000 wide at scale 0.5 covers 500; in an 800-wide view maxX is 0, so no sideways
        // scroll.
        int maxX = Math.max(0, (int) (child.getMeasuredWidth() * scale) - getWidth());
        int maxY = Math.max(0, (int) (child.getMeasuredHeight() * scale) - getHeight());
        scrollTo(Math.max(0, Math.min(maxX, getScrollX() + pendingDx)), Math.max(0, Math.min(maxY, getScrollY() + pendingDy)));
        pendingDx = 0;
        pendingDy = 0;
    }
}
