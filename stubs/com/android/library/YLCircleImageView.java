// Stand-in for YLCircleImageView (com.android.library), which no registry serves: an ImageView that
// the app only fills (Glide) and makes clickable; the library's corner and border styling attributes
// are not used by the app's layouts, so it draws as a plain ImageView.
package com.android.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class YLCircleImageView extends AppCompatImageView {

    public YLCircleImageView(Context context) {
        super(context);
    }

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
