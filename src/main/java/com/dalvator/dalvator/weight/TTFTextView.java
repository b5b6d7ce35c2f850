/*
 * A TextView that applies one of four typefaces held by MyApplication, picked from an integer XML
 * attribute at construction.
 */
package com.dalvator.dalvator.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvator.dalvator.MyApplication;
import com.zensavo.framework.R;

public class TTFTextView extends AppCompatTextView {
    private static final int DIN = 0;
    private static final int NORMAL = 1;
    private static final int BOLD = 2;
    private static final int THIN = 3;
    private int mPatterm;
    /**
     * Views created in code reach the three-argument constructor with null attrs and style 0, so
     * they fall back to the default pattern.
     */
    public TTFTextView(Context context) {
        this(context, null);
    }

    public TTFTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTFTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TTFTextView);
        // Reads the first styleable entry; if the layout does not set it, the default 1 (NORMAL)
        // applies.
        mPatterm = typedArray.getInt(0, 1);
        // A pattern other than 0 to 3 skips every case and keeps the typeface from the superclass.
        switch (mPatterm) {
            case DIN:
                setTypeface(MyApplication.getInstance().getDinTypeFace());
                break;
            case NORMAL:
                setTypeface(MyApplication.getInstance().getNormalTypeFace());
                break;
            case BOLD:
                setTypeface(MyApplication.getInstance().getBoldTypeFace());
                break;
            case THIN:
                setTypeface(MyApplication.getInstance().getThinTypeFace());
                break;
        }
    }
}
