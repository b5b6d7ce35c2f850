/*
 * Builds the service page as grouped sections, each showing its group name above a three-column
 * grid of child services drawn by ServiceChildAdapter. Tapping a child dispatches on
 * serverLinkType. Type 1 opens serverLink with an ACTION_VIEW intent when it starts with http, and
 * type 2 opens ContentUI with the service name and text. Type 0 treats serverLink as an in-app
 * route key. Routes that need an account read the stored user from MMKVDataManager and send anyone
 * without a userId to LoginUI instead.
 */
package com.dalvator.dalvator.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ServiceBean;
import com.dalvator.dalvator.bean.ServiceChildBean;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.zensavo.framework.rxbus.RxBus;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ServiceBean, BaseViewHolder> {
    public ServiceAdapter(List<ServiceBean> data) {
        super(R.layout.item_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean item) {
        helper.setText(R.id.tv_service_label, item.serverName);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Nested scrolling is turned off so the inner grid scrolls with the outer list rather than
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ServiceChildAdapter childAdapter = new ServiceChildAdapter(item.childServers);
        recyclerView.setAdapter(childAdapter);
        // The listener closes over this row's childAdapter, so position indexes that group's
        // children only.
        childAdapter.setOnItemClickListener(((adapter1, view, position) -> {
            if (childAdapter.getItem(position).serverLinkType == 1) {
                // Links that do not start with http are ignored and the tap does nothing.
                if (childAdapter.getItem(position).serverLink.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(childAdapter.getItem(position).serverLink));
                    mContext.startActivity(intent);
                }
            } else if (childAdapter.getItem(position).serverLinkType == 2) {
                ContentUI.start(mContext, childAdapter.getItem(position).serverName, childAdapter.getItem(position).serverText);
            } else if (childAdapter.getItem(position).serverLinkType == 0) {
                if ("selectno".equals(childAdapter.getItem(position).serverLink)) {//选号
                    // Opens SelectUI with "tab" and an empty second value; the type route below
                    // passes "advert" plus both linkBak fields instead.
                    SelectUI.start(mContext, "tab", "");
                } else if ("selectbytype".equals(childAdapter.getItem(position).serverLink)) {//按类型选号
                    SelectUI.start(mContext, "advert", childAdapter.getItem(position).linkBak, childAdapter.getItem(position).linkBak1);
                } else if ("merchant".equals(childAdapter.getItem(position).serverLink)) {//商户中心
                    // TextUtils.isEmpty treats both a null and an empty userId as logged out.
                    if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                        LoginUI.start(mContext);
                    } else {
                        // Logged-in users whose userTypeId is "2" trigger a TAB_MERCHANT event on
                        // RxBus; other user types get no response.
                        if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
                            RxBus.getInstance().post("TAB_MERCHANT", true);
                        }
                    }
                } else if ("recharge".equals(childAdapter.getItem(position).serverLink)) {//充值中心
                    if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                        LoginUI.start(mContext);
                    } else {
                        RechargeUI.start(mContext);
                    }
                } else if ("question".equals(childAdapter.getItem(position).serverLink)) {//提出宝贵意见
                    if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                        LoginUI.start(mContext);
                    } else {
                        ProblemUI.start(mContext);
                    }
                }
            }
        }));
    }
}
