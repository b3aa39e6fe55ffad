/*
 * Adds a clear button to an AppCompatEditText: a system close icon placed as the right compound
 * drawable. A text watcher shows it whenever the text is non-empty, and onTouchEvent treats a
 * release over that icon as a clear, then notifies the optional OnDeleteListener.
 */
package com.valdavo.m2.module.fm.v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit box with a delete icon at its right end; the icon shows while there is text, and
 * tapping it clears the text and tells the listener.
 */
public class EditTextWithDel extends AppCompatEditText {
    public Drawable deleteIcon;
    public OnDeleteListener deleteListener;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws only with bounds already set, so the icon gets its intrinsic
        // size here.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDeleteIcon(s.length() > 0);
            }
        });
        // Starts hidden because the watcher fires only on later changes.
        showDeleteIcon(false);
    }

    public void setEditTextWithDelListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    private void showDeleteIcon(boolean visible) {
        // Keeps whatever left drawable is set and clears top and bottom.
        setCompoundDrawables(getCompoundDrawables()[0], null, visible ? deleteIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is an icon-wide strip inside the right padding: width 600, padding 16 and a
        // 48 px icon make any release past x 536 a clear. Clearing fires the watcher, which hides
        // the icon; returning true keeps the release from the normal edit handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - deleteIcon.getIntrinsicWidth()) {
            setText("");
            if (deleteListener != null) {
                deleteListener.onDeleteClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnDeleteListener {
        void onDeleteClick();
    }
}
