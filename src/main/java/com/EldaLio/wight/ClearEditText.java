/*
 * Adds a tap-to-clear icon to a text field. The constructor picks the icon once, and the focus and
 * text callbacks both go through setClearIconVisible, which swaps only the right compound-drawable
 * slot and keeps the other three. A touch released inside the right padding strip while the icon
 * is present empties the text, and that text change then hides the icon.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * A right compound drawable given in the layout is used as the icon; otherwise the platform's
 * clear icon.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right slot, since the array order is left, top, right, bottom.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the drawable's own bounds, so the fallback icon
            // needs bounds: 1.5 times the text size, e.g. 32 px text gives a 48 px square.
            int size = (int) (getTextSize() * 1.5f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        // The field starts without focus, so the icon starts hidden.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        // The TextView constructor already reports text changes, before the icon is set up.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's strip runs from width minus total right padding to width minus plain padding;
        // e.g. width 600, total right padding 80, padding 16 accepts x from 520 to 584. The event
        // still reaches super either way.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Emptying the text fires onTextChanged, which hides the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
