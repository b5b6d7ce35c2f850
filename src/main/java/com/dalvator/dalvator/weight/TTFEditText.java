/*
 * An EditText that takes one of four typefaces shared through MyApplication, chosen by an integer
 * XML attribute when the view is built.
 */
package com.dalvator.dalvator.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvator.dalvator.MyApplication;
import com.zensavo.framework.R;

public class TTFEditText extends AppCompatEditText {
    private static final int DIN = 0;
    private static final int NORMAL = 1;
    private static final int BOLD = 2;
    private static final int THIN = 3;
    private int mPatterm;
    /**
     * The shorter constructors chain down with null attrs and style 0, so a view created in code
     * gets the default pattern.
     */
    public TTFEditText(Context context) {
        this(context, null);
    }
    public TTFEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTFEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TTFTextView);
        // Index 0 is the first attribute of the TTFTextView styleable, which this class shares
        // with TTFTextView. When the attribute is absent, the default 1 selects NORMAL.
        mPatterm = typedArray.getInt(0, 1);
        // Values outside 0 to 3 match no case and leave the typeface the superclass set up.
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
