/*
 * Shows each plan allowance with its total, used and remaining amounts and a progress bar. Amounts
 * arrive as strings and are shown with their unit. For the bar only the part before the decimal
 * point is parsed: the total becomes the max and the remainder the progress, so the bar shows what
 * is left rather than what is used.
 */
package com.dalvator.dalvator.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.TaocanBean;

import java.util.List;

//我的套餐适配器
public class MineTaocanAdapter extends BaseQuickAdapter<TaocanBean, BaseViewHolder> {

    public MineTaocanAdapter(List<TaocanBean> data) {
        super(R.layout.item_mine_taocan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaocanBean item) {
        // Only "M" (domestic data) and "分钟" (domestic voice minutes) get a content label; other
        // units leave that text as previously bound.
        if ("M".equals(item.unitName)) {
            helper.setText(R.id.tv_taocan_content, item.totalCount + item.unitName + "国内流量");
        } else if ("分钟".equals(item.unitName)) {
            helper.setText(R.id.tv_taocan_content, item.totalCount + item.unitName + "国内语音");
        }
        helper.setText(R.id.tv_taocan_used, item.usedCount + item.unitName);
        helper.setText(R.id.tv_taocan_surplus, item.restCount + item.unitName);
        ProgressBar view = helper.getView(R.id.progressBar);
        int restCount;
        // Example: "300.5" splits to "300" and gives 300. The dot is escaped because split takes a
        // regex, where a bare dot would match every character. Integer.parseInt throws on anything
        // that is not then a plain integer.
        if (item.restCount.contains(".")) {
            String[] split = item.restCount.split("\\.");
            restCount = Integer.parseInt(split[0]);
        } else {
            restCount = Integer.parseInt(item.restCount);
        }
        int totalCount;
        if (item.totalCount.contains(".")) {
            String[] split = item.totalCount.split("\\.");
            totalCount = Integer.parseInt(split[0]);
        } else {
            totalCount = Integer.parseInt(item.totalCount);
        }
        // max first, otherwise the progress is clamped to the previous max
        view.setMax(totalCount);
        view.setProgress(restCount);
    }
}
