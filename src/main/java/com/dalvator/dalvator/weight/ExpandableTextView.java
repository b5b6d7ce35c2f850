package com.dalvator.dalvator.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvator.dalvator.R;

/**
 * A text block that shows its first lines collapsed and all of them expanded; the layout gives it
 * a TextView (tv_content) and a toggle button (expand_collapse) as children. Text set here goes to
 * that TextView.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;

    private TextView mTextView;
    private ImageButton mButton;
    private boolean mCollapsed = true;

    /**
     * Only the XML constructor exists, so the view has to come from a layout.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the layout; update() needs them from here on.
        mTextView = findViewById(R.id.tv_content);
        mButton = findViewById(R.id.expand_collapse);
        mButton.setOnClickListener(v -> {
            mCollapsed = !mCollapsed;
            update();
        });
        // The view starts collapsed at COLLAPSED_LINES (4).
        update();
    }

    private void update() {
        // Integer.MAX_VALUE lifts the line limit when expanded. The toggle stays visible even when
        // the text fits in 4 lines.
        mTextView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setImageResource(mCollapsed ? R.mipmap.down_gray_img : R.mipmap.up_gray_img);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }
}
