/*
 * Routes a tap on an AdvertBean to the matching screen or action. It picks the route by linkType
 * and, for in-app links, by the acLink keyword. Screens that need an account first check the
 * stored user's userId from MMKVDataManager, and send the user to LoginUI when it is empty. A null
 * bean, or a linkType or keyword not handled below, does nothing.
 */
package com.dalvator.dalvator.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.recharge.RechargeUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.zensavo.framework.rxbus.RxBus;

public class AdvertUtils {
    public static void advertDetail(Activity activity,AdvertBean bean) {
        if(bean != null){
            // Keywords are compared as literal.equals(acLink), so a null acLink matches none of
            // them and nothing happens.
            if(bean.linkType == 0){//内链
                if("selectno".equals(bean.acLink)){
                    SelectUI.start(activity,"tab","");
                }else if("selectbytype".equals(bean.acLink)){
                    SelectUI.start(activity,"advert",bean.linkBak,bean.linkBak1);
                }else if("merchant".equals(bean.acLink)){
                    if(TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)){
                        LoginUI.start(activity);
                    }else{
                        // Only user type "2" gets the merchant tab, and a logged-in user of any
                        // other type sees no response. The tab switch is posted on RxBus for
                        // subscribers of TAB_MERCHANT.
                        if("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)){
                            RxBus.getInstance().post("TAB_MERCHANT",true);
                        }
                    }
                }else if("recharge".equals(bean.acLink)){
                    if(TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)){
                        LoginUI.start(activity);
                    }else{
                        RechargeUI.start(activity);
                    }
                }else if("question".equals(bean.acLink)){
                    if(TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)){
                        LoginUI.start(activity);
                    }else{
                        ProblemUI.start(activity);
                    }
                }
            }else if(bean.linkType == 1){//外链
                // The prefix test lets both http and https links through; any other scheme is
                // ignored.
                if(bean.acLink.startsWith("http")){
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.acLink)));
                }
            }else if(bean.linkType == 2){//文章
                ContentUI.start(activity,bean.acTitle,bean.acContent);
            }
        }
    }
}
