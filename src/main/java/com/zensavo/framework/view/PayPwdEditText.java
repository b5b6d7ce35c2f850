/*
 * Password entry widget that stacks a transparent, cursorless number EditText over a row of
 * TextView cells. The EditText takes all typing, and its watcher repaints the cells after each
 * change: cell i shows a dot once at least i+1 digits are typed. initStyle must run before use,
 * because it builds the cells and caps the input length; until then there are zero cells and the
 * listener never fires. setFocus opens the keyboard on the hidden field.
 */
package com.zensavo.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A row of password cells over a hidden digit field: each typed digit shows as a dot in its
 * cell, and when all cells are full the listener gets the password.
 */
public class PayPwdEditText extends RelativeLayout {
    private final EditText editText;
    private final LinearLayout cells;
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onFinish(String password);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cells are added first and the EditText second, so the field lies on top, receives
        // touches and focus, and lets the cells show through its invisible text.
        cells = new LinearLayout(context);
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < cells.getChildCount(); i++) {
                    ((TextView) cells.getChildAt(i)).setText(i < s.length() ? "●" : "");
                }
                // Fires when the length equals the cell count; the length filter from initStyle
                // keeps it from going past that, and the length > 0 check stops the zero-cell
                // state from reporting an empty password. Example: with 6 cells, typing the sixth
                // digit sends the full 6-digit string.
                if (s.length() == cells.getChildCount() && s.length() > 0 && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgColor        cell colour (colour resource)
     * @param pwdLength      number of cells (digits)
     * @param splitLineWidth gap between cells, in pixels
     * @param splitLineColor gap colour (colour resource)
     * @param pwdColor       dot colour (colour resource)
     * @param pwdSize        dot size, in sp
     */
    public void initStyle(int bgColor, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize) {
        Context context = getContext();
        cells.removeAllViews();
        // The row's own background shows only through the left margins between cells, which is how
        // the split-line colour and width appear.
        cells.setBackgroundColor(ContextCompat.getColor(context, splitLineColor));
        for (int i = 0; i < pwdLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(ContextCompat.getColor(context, bgColor));
            cell.setTextColor(ContextCompat.getColor(context, pwdColor));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            // Width 0 with weight 1 splits the row evenly among the cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) {
                params.leftMargin = (int) splitLineWidth;
            }
            cells.addView(cell, params);
        }
        // Capping the field at pwdLength keeps it in step with the cell count, and clearing the
        // text blanks every cell through the watcher.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        editText.setText("");
    }

    /**
     * Focuses the field and opens the keyboard.
     */
    public void setFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }
}
