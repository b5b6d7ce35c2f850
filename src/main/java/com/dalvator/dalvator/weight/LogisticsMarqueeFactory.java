/*
 * Builds rows of logistics updates for a marquee. The framework's MarqueeFactory calls
 * generateMarqueeItemView once per LogisticsBean. Each call inflates a fresh row and fills its
 * four text fields from the bean.
 */
package com.dalvator.dalvator.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.LogisticsBean;
import com.zensavo.framework.view.MarqueeFactory;

public class LogisticsMarqueeFactory extends MarqueeFactory<LinearLayout, LogisticsBean> {
    private LayoutInflater inflater;

    public LogisticsMarqueeFactory(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public LinearLayout generateMarqueeItemView(LogisticsBean data) {
        // Inflating with a null parent attaches nothing and ignores the root's XML layout
        // parameters.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.item_marquee_logistics, null);
        TTFTextView tv_logistics_status = mView.findViewById(R.id.tv_logistics_status);
        TTFTextView tv_logistics_type = mView.findViewById(R.id.tv_logistics_type);
        TTFTextView tv_logistics_quantity = mView.findViewById(R.id.tv_logistics_quantity);
        TTFTextView tv_logistics_time = mView.findViewById(R.id.tv_logistics_time);
        tv_logistics_status.setText(data.state);
        tv_logistics_type.setText(data.type);
        // count is shown followed by a unit suffix, so 3 becomes "3张".
        tv_logistics_quantity.setText(data.count+"张");
        tv_logistics_time.setText(data.time);
        return mView;
    }
}
