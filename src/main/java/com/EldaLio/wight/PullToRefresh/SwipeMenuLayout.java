/*
 * Lays out its children in one horizontal row and reveals those after the first by scrolling the
 * whole group left through scrollX, clamped to the measured menu width. onInterceptTouchEvent
 * records the down point and claims a mostly horizontal move once it passes the touch slop.
 * onTouchEvent then drags, and on release it hands the target to the Scroller, which computeScroll
 * steps frame by frame. menuWidth, set in onMeasure, is the limit for both dragging and settling.
 */
package com.EldaLio.wight.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子View是内容，其余子View依次排在内容右侧作为菜单。
 * 向左滑动露出菜单，松手时滑过菜单一半则展开，否则收起；展开时点内容区域收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Finger travel in pixels before a move counts as a drag, taken from the platform's scaled
     * slop.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private int menuWidth;
    private float downX;
    private float downY;
    /**
     * The x of the previous event; each move scrolls by the difference from it.
     */
    private float lastX;
    /**
     * Set once a horizontal drag is claimed, and cleared on down, up and cancel.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // Only the content decides the row's own size; the menus sit beyond the right edge and
            // add nothing to it.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        // Menu items are as tall as the content and as wide as they need.
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // A positive width in the layout params is used exactly. match_parent, wrap_content or
            // 0 lets the menu take its natural width.
            int menuWidthSpec = menu.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(menu.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Menus of 120 and 80 px give a menuWidth of 200, the farthest scroll allowed.
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Content 600 px wide puts those two menus at 600 to 720 and 720 to 800, so they only
            // show once scrolled into view.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Aborting leaves the scroll where the slide stopped, so a new drag continues from
                // there.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // A touch on the content while the menu is open only closes the menu.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 16, dx 30 and dy 10 claims the gesture, while dx 30 and dy 40
                // leaves it alone.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting lastX here starts the drag at this point, so the slop distance is
                    // not added as a jump.
                    lastX = ev.getX();
                    // Stops ancestors such as a scrolling list from taking the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down is needed to receive the later events when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // This path runs when no child consumed the down, so interception never judged the
                // move.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left lowers x and raises scrollX; e.g. scrollX 50, lastX
                    // 300 and x 280 give 70, then the value is clamped to 0 through menuWidth.
                    int scrollX = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With menuWidth 200, the menu opens from scrollX 101 and closes at 100 or
                    // less.
                    if (getScrollX() > menuWidth / 2) {
                        smoothScrollTo(menuWidth);
                    } else {
                        smoothClose();
                    }
                }
                dragging = false;
                // Returns interception to the ancestors for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothScrollTo(int x) {
        // Starts a 200 ms slide from the current scroll; the invalidate leads to a draw, which
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    private void smoothClose() {
        smoothScrollTo(0);
    }

    /**
     * Closes the menu at once, without the slide.
     */
    public void quickClose() {
        // Without the abort, a running slide would move the scroll again on the next frame.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Keeps frames coming until the Scroller reports it has finished.
            postInvalidate();
        }
    }
}
