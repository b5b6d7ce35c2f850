// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), which no
// registry serves: a line at the bottom under the selected tab that slides with the pager. It is
// lineWidth wide, centred on the tab (MODE_EXACTLY, the one mode).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private List<Integer> mColors = Arrays.asList(Color.BLACK);
    private float mLineHeight;
    private float mLineWidth;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * The mode is ignored in this stub, which always draws as MODE_EXACTLY, unlike MagicIndicator,
     * which also has MODE_MATCH_EDGE and MODE_WRAP_CONTENT.
     */
    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds.clear();
        mTitleBounds.addAll(titleBounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mOffset == 0) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleBounds.isEmpty()) {
            return;
        }
        Rect current = mTitleBounds.get(Math.min(mPosition, mTitleBounds.size() - 1));
        Rect next = mTitleBounds.get(Math.min(mPosition + 1, mTitleBounds.size() - 1));
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * mOffset;
        float left = center - mLineWidth / 2;
        float right = center + mLineWidth / 2;
        // Colours are not blended while scrolling in this stub, unlike MagicIndicator, which
        // blends the two tabs' colours.
        mPaint.setColor(mColors.get(mPosition % mColors.size()));
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRect(mLineRect, mPaint);
    }
}
