/*
 * Declares the client's HTTP contract as a Retrofit interface. Each method maps to one server path
 * and verb, and Retrofit generates the implementation, turning the arguments into query
 * parameters, multipart parts or a raw request body. Results come back as RxJava Observables, so a
 * request runs only once something subscribes, and most payloads arrive wrapped in BaseBean.
 * Nearly every query or multipart method takes a nonce_str value and a sign as its last two
 * arguments, which the caller must compute before the call. JSON-body methods carry no such
 * arguments, so any of those fields must already be inside the RequestBody the caller builds.
 */
package com.dalvator.dalvator.api;

import com.dalvator.dalvator.bean.AccountBean;
import com.dalvator.dalvator.bean.AddressBean;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.AppInfoBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.CardActivateBean;
import com.dalvator.dalvator.bean.CardApplyBean;
import com.dalvator.dalvator.bean.CardCategoryBean;
import com.dalvator.dalvator.bean.CardDataBean;
import com.dalvator.dalvator.bean.CardProductBean;
import com.dalvator.dalvator.bean.CardSegmentCostBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.CouponBean;
import com.dalvator.dalvator.bean.CouponChildBean;
import com.dalvator.dalvator.bean.CouponPresentBean;
import com.dalvator.dalvator.bean.DataBean;
import com.dalvator.dalvator.bean.DeviceBean;
import com.dalvator.dalvator.bean.IncomeBean;
import com.dalvator.dalvator.bean.LogisticsBean;
import com.dalvator.dalvator.bean.LogisticsInfoBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.MerchantLogoutBean;
import com.dalvator.dalvator.bean.NearbyMerchantBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.bean.NumberTypeBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.bean.PaymentRechargeBean;
import com.dalvator.dalvator.bean.ProblemTypeBean;
import com.dalvator.dalvator.bean.ProductBean;
import com.dalvator.dalvator.bean.ProductRecommendBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.bean.RealTimeDataBean;
import com.dalvator.dalvator.bean.SearchBean;
import com.dalvator.dalvator.bean.ServiceBean;
import com.dalvator.dalvator.bean.StatusBean;
import com.dalvator.dalvator.bean.UploadBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.bean.VerifyCodeBean;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.dalvator.dalvator.bean.WechatOauthBean;
import com.dalvator.dalvator.bean.WechatUserInfoBean;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.dalvator.dalvator.bean.response.AccountDetailResponse;
import com.dalvator.dalvator.bean.response.CardRecordResponse;
import com.dalvator.dalvator.bean.response.IncomeDetailResponse;
import com.dalvator.dalvator.bean.response.MessageResponse;
import com.dalvator.dalvator.bean.response.NumberResponse;
import com.dalvator.dalvator.bean.response.OrderResponse;
import com.dalvator.dalvator.bean.response.ProblemResponse;
import com.dalvator.dalvator.bean.response.RechargeRecordResponse;
import com.zensavo.framework.bean.BaseBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The wire key comes from each annotation, not from the Java parameter name: timestamp is sent as
 * nonce_str, iccId in merchantCardCalculate as uuid, and cardState in both record queries as
 * isOver. problem pages with num instead of pageNum. Most body methods pin a JSON Content-type
 * header, but messageOperate declares none. merchantAgentInfo and merchantLogoutOperate call the
 * same path. The two WeChat methods return unwrapped beans and send no nonce_str or sign. Changing
 * a key or a return type here changes what is sent or how responses are parsed for every caller.
 */
public interface ApiService {



    /**
     * 上传图片
     *
     * @param flag
     * @param moduleId
     * @param parts
     * @param timestamp
     * @param sign
     * @return
     */
    @Multipart
    @POST("/api/sys/upload/upload")
    Observable<BaseBean<List<UploadBean>>> upload(@Part("flag") RequestBody flag,
                                                  @Part("moduleId") RequestBody moduleId,
                                                  @Part List<MultipartBody.Part> parts,
                                                  @Part("nonce_str") RequestBody timestamp,
                                                  @Part("sign") RequestBody sign);

    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("/api/user/login")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<UserInfoBean>> login(@Body RequestBody body);

    /**
     * 商家认证
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/apply/apply")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<MerchantApplyBean>> merchantApply(@Body RequestBody body);

    /**
     * 更新商家认证状态
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/apply/updateApplyState")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<MerchantApplyBean>> merchantApplyUpdate(@Body RequestBody body);

    /**
     * 查询商家认证
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/apply/getApplyByUserId")
    Observable<BaseBean<MerchantApplyBean>> merchantDetail(@Query("userId") String userId,
                                                           @Query("nonce_str") String timestamp,
                                                           @Query("sign") String sign);

    /**
     * 登录 协议
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getServiceAgree")
    Observable<BaseBean<ArticleBean>> loginAgreement(@Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 登录 隐私政策
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getPrivacyPolicy")
    Observable<BaseBean<ArticleBean>> loginPrivacyPolicy(@Query("nonce_str") String timestamp,
                                                         @Query("sign") String sign);

    /**
     * 发送短信
     *
     * @param phone
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/user/verify")
    Observable<BaseBean<VerifyCodeBean>> verifyCode(@Query("phone") String phone,
                                                    @Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 获取城市开通范围
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/province/getOpenedCity")
    Observable<BaseBean<List<CityBean>>> cityOpened(@Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 联动数据
     *
     * @param complete
     * @param timestamp
     * @param sign
     * @return
     */
    @POST("/api/province/getProvince")
    Observable<BaseBean<List<ProvinceBean>>> pca(@Query("flag") boolean complete,
                                                 @Query("nonce_str") String timestamp,
                                                 @Query("sign") String sign);

    /**
     * 获取首页活动入口
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/market/getHomeAc")
    Observable<BaseBean<List<AdvertBean>>> advertMenu(@Query("nonce_str") String timestamp,
                                                      @Query("sign") String sign);

    /**
     * 获取图片上传数量限制
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getPicUploadLimit")
    Observable<BaseBean<Integer>> photoLimit(@Query("nonce_str") String timestamp,
                                             @Query("sign") String sign);

    /**
     * 根据位置获取图片
     *
     * @param location
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getGraphic")
    Observable<BaseBean<String>> photo(@Query("location") String location,
                                       @Query("nonce_str") String timestamp,
                                       @Query("sign") String sign);

    /**
     * 商家入网协议
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/apply/getMerchantPact")
    Observable<BaseBean<String>> merchantAgreement(@Query("nonce_str") String timestamp,
                                                   @Query("sign") String sign);

    /**
     * 商家代理说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getMerchantProxy")
    Observable<BaseBean<ArticleBean>> merchantAgentInfo(@Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 商家认证说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getMerchantAuth")
    Observable<BaseBean<ArticleBean>> merchantCertificateInfo(@Query("nonce_str") String timestamp,
                                                              @Query("sign") String sign);

    /**
     * 根据位置获取活动
     *
     * @param location
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/market/getActivityByLocation")
    Observable<BaseBean<List<AdvertBean>>> advert(@Query("locations") String location,
                                                  @Query("nonce_str") String timestamp,
                                                  @Query("sign") String sign);

    /**
     * 商家认证活体检测校验
     *
     * @param uuid
     * @param file
     * @param timestamp
     * @param sign
     * @return
     */
    @Multipart
    @POST("/api/merchant/apply/verifyLiveDetection")
    Observable<BaseBean<StatusBean>> merchantApplyVerify(@Part("uuid") RequestBody uuid,
                                                         @Part MultipartBody.Part file,
                                                         @Part("nonce_str") RequestBody timestamp,
                                                         @Part("sign") RequestBody sign);

    /**
     * 更新商家门店照片
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/apply/updateStorePic")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantApplyVerifyMerchant(@Body RequestBody body);

    /**
     * 活体检测申请
     *
     * @param userId
     * @param workNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/liveDetect/detectApply")
    Observable<BaseBean<DataBean>> check(@Query("userId") String userId,
                                         @Query("workNo") String workNo,
                                         @Query("nonce_str") String timestamp,
                                         @Query("sign") String sign);

    /**
     * 活体检测结果
     *
     * @param bizNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/liveDetect/getDetectResult")
    Observable<BaseBean<DataBean>> checkResult(@Query("bizNo") String bizNo,
                                               @Query("nonce_str") String timestamp,
                                               @Query("sign") String sign);

    /**
     * 获取可申请卡列表
     *
     * @param operatorId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteCardProduct")
    Observable<BaseBean<List<CardProductBean>>> merchantCardProduct(@Query("operatorId") String operatorId,
                                                                    @Query("nonce_str") String timestamp,
                                                                    @Query("sign") String sign);

    /**
     * 获取开卡城市数据
     *
     * @param operatorId
     * @param brand
     * @param mainId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteCardCity")
    Observable<BaseBean<CardProductBean>> merchantCardData(@Query("operatorId") String operatorId,
                                                           @Query("brand") String brand,
                                                           @Query("mainId") String mainId,
                                                           @Query("nonce_str") String timestamp,
                                                           @Query("sign") String sign);

    /**
     * 获取卡号段
     *
     * @param operatorId
     * @param brand
     * @param mainId
     * @param pid
     * @param cid
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteCardSegment")
    Observable<BaseBean<List<String>>> merchantCardSegment(@Query("operatorId") String operatorId,
                                                           @Query("brand") String brand,
                                                           @Query("mainId") String mainId,
                                                           @Query("pid") String pid,
                                                           @Query("cid") String cid,
                                                           @Query("nonce_str") String timestamp,
                                                           @Query("sign") String sign);

    /**
     * 根据号段获取费用信息
     *
     * @param operatorId
     * @param brand
     * @param mainId
     * @param pid
     * @param cid
     * @param segment
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteCardPre")
    Observable<BaseBean<List<CardSegmentCostBean>>> merchantCardCost(@Query("operatorId") String operatorId,
                                                                     @Query("brand") String brand,
                                                                     @Query("mainId") String mainId,
                                                                     @Query("pid") String pid,
                                                                     @Query("cid") String cid,
                                                                     @Query("segment") String segment,
                                                                     @Query("nonce_str") String timestamp,
                                                                     @Query("sign") String sign);

    /**
     * 商户实名制开卡
     *
     * @param body
     * @return
     */
    @POST("/api/cardApply/completeApply")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<CardApplyBean>> merchantCardApply(@Body RequestBody body);

    /**
     * 商家开卡申请记录
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param cardState
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteApply")
    Observable<BaseBean<CardRecordResponse>> merchantCardRecord(@Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("merchantId") String merchantId,
                                                                @Query("isOver") String cardState,
                                                                @Query("startDate") String startDate,
                                                                @Query("endDate") String endDate,
                                                                @Query("nonce_str") String timestamp,
                                                                @Query("sign") String sign);

    /**
     * 计算实名开卡费用
     *
     * @param flag
     * @param iccId
     * @param count
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCardFee")
    Observable<BaseBean<CalculateBean>> merchantCardCalculate(@Query("flag") String flag,
                                                              @Query("uuid") String iccId,
                                                              @Query("count") String count,
                                                              @Query("nonce_str") String timestamp,
                                                              @Query("sign") String sign);

    /**
     * 获取实名开卡运营商
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getCompleteCardOperator")
    Observable<BaseBean<List<CardCategoryBean>>> merchantCardCategory(@Query("nonce_str") String timestamp,
                                                                      @Query("sign") String sign);

    /**
     * 统计白卡品牌信息
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getEmptyCardBrand")
    Observable<BaseBean<CardDataBean>> merchantWhiteCardData(@Query("nonce_str") String timestamp,
                                                             @Query("sign") String sign);

    /**
     * 根据品牌获取白卡号段费用
     *
     * @param brand
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getEmptyCardByBrand")
    Observable<BaseBean<List<CardSegmentCostBean>>> merchantWhiteCardSegment(@Query("brand") String brand,
                                                                             @Query("nonce_str") String timestamp,
                                                                             @Query("sign") String sign);

    /**
     * 白卡开卡申请
     *
     * @param body
     * @return
     */
    @POST("/api/cardApply/emptyApply")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<CardApplyBean>> merchantWhiteCardApply(@Body RequestBody body);

    /**
     * 白卡开卡记录
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param cardState
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getEmptyApply")
    Observable<BaseBean<CardRecordResponse>> merchantWhiteCardRecord(@Query("pageNum") int pageNum,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("merchantId") String merchantId,
                                                                     @Query("isOver") String cardState,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate,
                                                                     @Query("nonce_str") String timestamp,
                                                                     @Query("sign") String sign);

    /**
     * 获取保密说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getMakeMonkeySecret")
    Observable<BaseBean<ArticleBean>> secret(@Query("nonce_str") String timestamp,
                                             @Query("sign") String sign);

    /**
     * 获取全部服务
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/server/getServerAll")
    Observable<BaseBean<List<ServiceBean>>> service(@Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 获取商家缴纳押金
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/apply/getMerchantCash")
    Observable<BaseBean<String>> merchantDepositCalculate(@Query("nonce_str") String timestamp,
                                                          @Query("sign") String sign);

    /**
     * 商家缴纳押金
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/apply/cashPay")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<MerchantApplyBean>> merchantDepositPayment(@Body RequestBody body);

    /**
     * 开卡押金说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getCashCardFeeDetail")
    Observable<BaseBean<ArticleBean>> explainDeposit(@Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 成为商家说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getToBeMerchant")
    Observable<BaseBean<ArticleBean>> explainSearch(@Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 提现账户绑定说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getWithdrawBindNote")
    Observable<BaseBean<String>> explainAccount(@Query("nonce_str") String timestamp,
                                                @Query("sign") String sign);

    /**
     * 获取提现限额
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getWithdrawLimit")
    Observable<BaseBean<String>> withdrawLimit(@Query("nonce_str") String timestamp,
                                               @Query("sign") String sign);

    /**
     * 查询提现账户
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getMerchantAccountWithdraw")
    Observable<BaseBean<List<AccountBean>>> merchantWithdrawAccount(@Query("merchantId") String merchantId,
                                                                    @Query("nonce_str") String timestamp,
                                                                    @Query("sign") String sign);

    /**
     * 判断提现密码是新增还是修改
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/detectAddOrMod")
    Observable<BaseBean<String>> merchantWithdrawPasswordOperate(@Query("merchantId") String merchantId,
                                                                 @Query("nonce_str") String timestamp,
                                                                 @Query("sign") String sign);

    /**
     * 查询商家账户余额
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getMerchantAccountBalance")
    Observable<BaseBean<String>> merchantAccountBalance(@Query("merchantId") String merchantId,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 商家账户明细
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getMerchantAccountDetail")
    Observable<BaseBean<AccountDetailResponse>> merchantAccountDetail(@Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("merchantId") String merchantId,
                                                                       @Query("startDate") String startDate,
                                                                       @Query("endDate") String endDate,
                                                                       @Query("nonce_str") String timestamp,
                                                                       @Query("sign") String sign);

    /**
     * 商家提现校验
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/withdrawVerify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantWithdrawVerify(@Body RequestBody body);

    /**
     * 商家提现密码校验
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/withdrawPwdVerify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantWithdrawPasswordVerify(@Body RequestBody body);

    /**
     * 商家提现
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/withdraw")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantWithdraw(@Body RequestBody body);

    /**
     * 更新商家收款码
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/updateCollectionCode")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantUpdateCollectionCode(@Body RequestBody body);

    /**
     * 商家提现密码设置
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/modAccountWithdrawPwd")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantWithdrawPassword(@Body RequestBody body);

    /**
     * 删除商家提现账户
     *
     * @param id
     * @param timestamp
     * @param sign
     * @return
     */
    @DELETE("/api/merchant/delMerchantAccountWithdraw")
    Observable<BaseBean<StatusBean>> merchantWithdrawAccountDelete(@Query("id") String id,
                                                                   @Query("nonce_str") String timestamp,
                                                                   @Query("sign") String sign);

    /**
     * 新增商家提现账户
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/addMerchantAccountWithdraw")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantWithdrawAccountAdd(@Body RequestBody body);

    /**
     * 商家申请物流信息
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardApply/getLatestLogistic")
    Observable<BaseBean<List<LogisticsBean>>> merchantLogistics(@Query("nonce_str") String timestamp,
                                                                @Query("sign") String sign);

    /**
     * 商家注销申请进度
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/logout/getByMerchantId")
    Observable<BaseBean<MerchantLogoutBean>> merchantLogoutProgress(@Query("merchantId") String merchantId,
                                                                    @Query("nonce_str") String timestamp,
                                                                    @Query("sign") String sign);

    /**
     * 商家注销申请
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/logout/apply")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<MerchantLogoutBean>> merchantLogout(@Body RequestBody body);

    /**
     * 商家注销申请协议
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getProxyLogoutAgreement")
    Observable<BaseBean<ArticleBean>> merchantLogoutAgreement(@Query("nonce_str") String timestamp,
                                                              @Query("sign") String sign);

    /**
     * 商家注销申请操作说明
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/article/getMerchantProxy")
    Observable<BaseBean<ArticleBean>> merchantLogoutOperate(@Query("nonce_str") String timestamp,
                                                             @Query("sign") String sign);

    /**
     * 商家注销申请后更新状态
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/logout/modApplyState")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<MerchantLogoutBean>> merchantLogoutUpdate(@Body RequestBody body);

    /**
     * 商家手机号校验
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/phoneVerify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantMobileNumberVerify(@Body RequestBody body);

    /**
     * 获取用户信息
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/user/getUserInfo")
    Observable<BaseBean<UserInfoBean>> userInfo(@Query("userId") String userId,
                                                @Query("nonce_str") String timestamp,
                                                @Query("sign") String sign);

    /**
     * 获取商家信息
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getMerchantInfo")
    Observable<BaseBean<MerchantInfoBean>> merchantInfo(@Query("merchantId") String merchantId,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 获取商家绑定设备
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/equipment/getEquipByMerchantId")
    Observable<BaseBean<DeviceBean>> merchantDevice(@Query("merchantId") String merchantId,
                                                    @Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 商家绑定设备
     *
     * @param body
     * @return
     */
    @POST("/api/equipment/bind")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantDeviceBind(@Body RequestBody body);

    /**
     * 查询商家收益金额
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/getMerchantIncomeAmountBalance")
    Observable<BaseBean<String>> merchantIncomeBalance(@Query("merchantId") String merchantId,
                                                       @Query("nonce_str") String timestamp,
                                                       @Query("sign") String sign);

    /**
     * 收益转出
     *
     * @param merchantId
     * @param transferOutAmount
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/incomeTransferOut")
    Observable<BaseBean<StatusBean>> merchantIncomeTransfer(@Query("merchantId") String merchantId,
                                                            @Query("transferOutAmount") String transferOutAmount,
                                                            @Query("nonce_str") String timestamp,
                                                            @Query("sign") String sign);

    /**
     * 判断当前是否为收益结算日
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/isActIncomeSettleDate")
    Observable<BaseBean<Boolean>> merchantIncomeIfWithdraw(@Query("nonce_str") String timestamp,
                                                           @Query("sign") String sign);

    /**
     * 查询商家转出记录
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/getTransferOutLog")
    Observable<BaseBean<AccountDetailResponse>> merchantIncomeTransferRecord(@Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize,
                                                                             @Query("merchantId") String merchantId,
                                                                             @Query("startDate") String startDate,
                                                                             @Query("endDate") String endDate,
                                                                             @Query("nonce_str") String timestamp,
                                                                             @Query("sign") String sign);

    /**
     * 查询商家收益统计
     *
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/getMerchantIncomeStat")
    Observable<BaseBean<IncomeBean>> merchantIncomeType(@Query("merchantId") String merchantId,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 查询商家收益明细
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param typeNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/income/getMerchantIncomeByType")
    Observable<BaseBean<IncomeDetailResponse>> merchantIncome(@Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("merchantId") String merchantId,
                                                              @Query("typeNo") int typeNo,
                                                              @Query("nonce_str") String timestamp,
                                                              @Query("sign") String sign);

    /**
     * 商家查询开卡订单
     *
     * @param pageNum
     * @param pageSize
     * @param merchantId
     * @param state
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/cardAct/order/getOrders")
    Observable<BaseBean<OrderResponse>> merchantOrder(@Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("merchantId") String merchantId,
                                                      @Query("state") String state,
                                                      @Query("startDate") String startDate,
                                                      @Query("endDate") String endDate,
                                                      @Query("nonce_str") String timestamp,
                                                      @Query("sign") String sign);

    /**
     * 商家创建开卡订单
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/completeCardAct/createOrder")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<CardActivateBean>> merchantCardActivate(@Body RequestBody body);

    /**
     * 商家更新开卡订单状态
     *
     * @param body
     * @return
     */
    @PUT("/api/merchant/completeCardAct/updateOrderState")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<CardActivateBean>> merchantCardActivateUpdate(@Body RequestBody body);

    /**
     * 商家确认开卡订单
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/completeCardAct/confirmOrder")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> merchantCardActivateComplete(@Body RequestBody body);

    /**
     * 获取附近商家列表
     *
     * @param longitudeParam
     * @param latitudeParam
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getMerchantNearby")
    Observable<BaseBean<List<NearbyMerchantBean>>> nearbyMerchant(@Query("longitudeParam") double longitudeParam,
                                                                  @Query("latitudeParam") double latitudeParam,
                                                                  @Query("nonce_str") String timestamp,
                                                                  @Query("sign") String sign);

    /**
     * 获取物流信息
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/logistics/getLogisticsByOrderNo")
    Observable<BaseBean<LogisticsInfoBean>> logisticsInfo(@Query("orderNo") String orderNo,
                                                          @Query("nonce_str") String timestamp,
                                                          @Query("sign") String sign);

    /**
     * 获取用户可用优惠券
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/coupon/getCouponByUserId")
    Observable<BaseBean<List<CouponBean>>> couponUse(@Query("userId") String userId,
                                                     @Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 获取优惠前后价格
     *
     * @param isFlow
     * @param optionalId
     * @param billId
     * @param bill
     * @param couponIds
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/product/getRecPickFee")
    Observable<BaseBean<CalculateBean>> paymentCalculate(@Query("isFlow") int isFlow,
                                                         @Query("optionalId") String optionalId,
                                                         @Query("billId") String billId,
                                                         @Query("bill") String bill,
                                                         @Query("couponIds") String couponIds,
                                                         @Query("nonce_str") String timestamp,
                                                         @Query("sign") String sign);

    /**
     * 获取商品可选列表
     *
     * @param mainId
     * @param recommendId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/product/getProductOptionalList")
    Observable<BaseBean<ProductBean>> product(@Query("mainId") String mainId,
                                              @Query("recommendId") String recommendId,
                                              @Query("nonce_str") String timestamp,
                                              @Query("sign") String sign);

    /**
     * 根据号码计算商品费用
     *
     * @param number
     * @param mainId
     * @param optionalIds
     * @param billId
     * @param bill
     * @param couponIds
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/product/getPickProductFee")
    Observable<BaseBean<CalculateBean>> productCalculate(@Query("number") String number,
                                                         @Query("mainId") String mainId,
                                                         @Query("optionalIds") String optionalIds,
                                                         @Query("billId") String billId,
                                                         @Query("bill") String bill,
                                                         @Query("couponIds") String couponIds,
                                                         @Query("nonce_str") String timestamp,
                                                         @Query("sign") String sign);

    /**
     * 获取商品推荐信息
     *
     * @param number
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/product/getProductRecommend")
    Observable<BaseBean<List<ProductRecommendBean>>> productRecommend(@Query("number") String number,
                                                                      @Query("nonce_str") String timestamp,
                                                                      @Query("sign") String sign);

    /**
     * 话费充值
     *
     * @param body
     * @return
     */
    @POST("/api/recharge/recharge")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<PaymentRechargeBean>> recharge(@Body RequestBody body);

    /**
     * 获取优惠券
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/coupon/getCoupons")
    Observable<BaseBean<List<CouponChildBean>>> coupon(@Query("userId") String userId,
                                                       @Query("nonce_str") String timestamp,
                                                       @Query("sign") String sign);

    /**
     * 领取优惠券
     *
     * @param body
     * @return
     */
    @POST("/api/coupon/pullCoupon")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> couponDraw(@Body RequestBody body);

    /**
     * 获取条件筛选
     *
     * @param type
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/getNumberCondition")
    Observable<BaseBean<List<NumberFilterBean>>> numberFilter(@Query("type") int type,
                                                              @Query("nonce_str") String timestamp,
                                                              @Query("sign") String sign);

    /**
     * 号码搜索获取记录
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/getSearchLog")
    Observable<BaseBean<List<SearchBean>>> numberSearchHistory(@Query("userId") String userId,
                                                               @Query("nonce_str") String timestamp,
                                                               @Query("sign") String sign);

    /**
     * 号码查询删除记录
     *
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @DELETE("/api/number/delSearchLog")
    Observable<BaseBean<StatusBean>> numberSearchDelete(@Query("userId") String userId,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 获取热门搜索号码
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/topSearch")
    Observable<BaseBean<List<String>>> numberHot(@Query("nonce_str") String timestamp,
                                                 @Query("sign") String sign);

    /**
     * 获取号码搜索
     *
     * @param userId
     * @param keyword
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/search")
    Observable<BaseBean<List<NumberBean>>> numberSearch(@Query("userId") String userId,
                                                        @Query("keyword") String keyword,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 获取号码列表
     *
     * @param type
     * @param conditionIds
     * @param cid
     * @param flag
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/getNumberList")
    Observable<BaseBean<NumberResponse>> number(@Query("type") String type,
                                                @Query("conditionIds") String conditionIds,
                                                @Query("cid") String cid,
                                                @Query("flag") String flag,
                                                @Query("nonce_str") String timestamp,
                                                @Query("sign") String sign);

    /**
     * 号码操作
     *
     * @param number
     * @param isAlternative
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/addAlternative")
    Observable<BaseBean<StatusBean>> numberOperate(@Query("number") String number,
                                                   @Query("isAlternative") int isAlternative,
                                                   @Query("nonce_str") String timestamp,
                                                   @Query("sign") String sign);

    /**
     * 获取号码分类
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/number/getNumberType")
    Observable<BaseBean<List<NumberTypeBean>>> numberType(@Query("nonce_str") String timestamp,
                                                          @Query("sign") String sign);

    /**
     * 获取充值记录
     *
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param startDate
     * @param endDate
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/recharge/getRechargeNotes")
    Observable<BaseBean<RechargeRecordResponse>> rechargeRecord(@Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("userId") String userId,
                                                                @Query("startDate") String startDate,
                                                                @Query("endDate") String endDate,
                                                                @Query("nonce_str") String timestamp,
                                                                @Query("sign") String sign);

    /**
     * 获取充值商品
     *
     * @param mainId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/recharge/getRecProduct")
    Observable<BaseBean<ProductBean>> rechargeProduct(@Query("mainId") String mainId,
                                                      @Query("nonce_str") String timestamp,
                                                      @Query("sign") String sign);

    /**
     * 获取消息列表
     *
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/message/getMessageByUserId")
    Observable<BaseBean<MessageResponse>> message(@Query("pageNum") int pageNum,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("userId") String userId,
                                                  @Query("nonce_str") String timestamp,
                                                  @Query("sign") String sign);

    /**
     * 消息已读/删除
     *
     * @param body
     * @return
     */
    @PUT("/api/message/modMessage")
    Observable<BaseBean<StatusBean>> messageOperate(@Body RequestBody body);

    /**
     * 获取常见问题分类
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/question/getQuestionType")
    Observable<BaseBean<List<ProblemTypeBean>>> problemType(@Query("nonce_str") String timestamp,
                                                            @Query("sign") String sign);

    /**
     * 获取问题列表
     *
     * @param num
     * @param pageSize
     * @param typeNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/question/getQuestionByTypeNo")
    Observable<BaseBean<ProblemResponse>> problem(@Query("num") int num,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("typeNo") int typeNo,
                                                  @Query("nonce_str") String timestamp,
                                                  @Query("sign") String sign);

    /**
     * 获取问题反馈类型
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/feedback/getFeedbackTypeAll")
    Observable<BaseBean<List<ProblemTypeBean>>> getFeedbackTypeAll(@Query("nonce_str") String timestamp,
                                                                    @Query("sign") String sign);

    /**
     * 问题反馈
     *
     * @param body
     * @return
     */
    @POST("/api/sys/feedback/submit")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> feedback(@Body RequestBody body);

    /**
     * 实时数据
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getRealTimeData")
    Observable<BaseBean<RealTimeDataBean>> realTimeData(@Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 写卡或释放IMSI
     *
     * @param orderNo
     * @param iccId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/writeOrReleaseImsi")
    Observable<BaseBean<WriteCardBean>> writeCardApply(@Query("orderNo") String orderNo,
                                                       @Query("iccId") String iccId,
                                                       @Query("nonce_str") String timestamp,
                                                       @Query("sign") String sign);

    /**
     * 判断是否可以写卡
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/canWriteSim")
    Observable<BaseBean<Boolean>> writeCardOperate(@Query("orderNo") String orderNo,
                                                    @Query("nonce_str") String timestamp,
                                                    @Query("sign") String sign);

    /**
     * 生成订单二维码
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/createCode")
    Observable<BaseBean<String>> writeCardQrcode(@Query("orderNo") String orderNo,
                                                 @Query("nonce_str") String timestamp,
                                                 @Query("sign") String sign);

    /**
     * 扫描二维码获取订单信息
     *
     * @param orderNo
     * @param merchantId
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/getCardActByOrderNo")
    Observable<BaseBean<OrderBean>> writeCardInfo(@Query("orderNo") String orderNo,
                                                  @Query("merchantId") String merchantId,
                                                  @Query("nonce_str") String timestamp,
                                                  @Query("sign") String sign);

    /**
     * 获取APP配置数据
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getAppDataAndroid")
    Observable<BaseBean<AppInfoBean>> appInfo(@Query("nonce_str") String timestamp,
                                              @Query("sign") String sign);

    /**
     * 查询首次登录赠送的优惠券
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/getFirstLoginCoupon")
    Observable<BaseBean<CouponPresentBean>> couponPresent(@Query("nonce_str") String timestamp,
                                                          @Query("sign") String sign);

    /**
     * 获取版本信息
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/version/getCurrentVersion")
    Observable<BaseBean<VersionInfoBean>> versionInfo(@Query("nonce_str") String timestamp,
                                                      @Query("sign") String sign);

    /**
     * 检查更新
     *
     * @param type
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/user/selectNewVersion")
    Observable<BaseBean<VersionInfoBean>> versionUpdate(@Query("type") String type,
                                                        @Query("nonce_str") String timestamp,
                                                        @Query("sign") String sign);

    /**
     * 获取地址
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/sys/config/getHomeAddress")
    Observable<BaseBean<AddressBean>> dalvatorAddress(@Query("nonce_str") String timestamp,
                                                   @Query("sign") String sign);

    /**
     * 获取入网协议
     *
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/getNetworkAccessProtocol")
    Observable<BaseBean<ArticleBean>> writeCardAgreement(@Query("nonce_str") String timestamp,
                                                         @Query("sign") String sign);

    /**
     * 获取IMSI
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/getImsi")
    Observable<BaseBean<WriteCardBean>> writeCardIMSI(@Query("orderNo") String orderNo,
                                                      @Query("nonce_str") String timestamp,
                                                      @Query("sign") String sign);

    /**
     * 取消写卡订单
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/cancelOrder")
    Observable<BaseBean<StatusBean>> writeCardCancel(@Query("orderNo") String orderNo,
                                                     @Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 写卡订单退款
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/refund")
    Observable<BaseBean<StatusBean>> writeCardRefund(@Query("orderNo") String orderNo,
                                                     @Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 完成写卡
     *
     * @param orderNo
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/merchant/whiteCardAct/completeOrder")
    Observable<BaseBean<StatusBean>> writeCardSubmit(@Query("orderNo") String orderNo,
                                                     @Query("nonce_str") String timestamp,
                                                     @Query("sign") String sign);

    /**
     * 写卡支付
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/whiteCardAct/cardActPay")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<OrderBean>> writeCardPayment(@Body RequestBody body);

    /**
     * 确定写卡订单
     *
     * @param body
     * @return
     */
    @POST("/api/merchant/whiteCardAct/confirmCardAct")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<OrderBean>> writeCardConfirm(@Body RequestBody body);

    /**
     * 微信授权登录
     */
    @GET("/sns/oauth2/access_token")
    Observable<WechatOauthBean> wechatOauth(@Query("appid") String appID,
                                            @Query("secret") String secret,
                                            @Query("code") String code,
                                            @Query("grant_type") String grantType);

    /**
     * 获取微信个人信息
     *
     * @param accessToken 授权码
     * @param openId      openID
     */
    @GET("/sns/userinfo")
    Observable<WechatUserInfoBean> wechatUserInfo(@Query("access_token") String accessToken,
                                                  @Query("openid") String openId);

    /**
     * 修改用户信息
     * @param body
     * @return
     */
    @POST("/api/user/modUserInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<StatusBean>> userInfoRevise(@Body RequestBody body);

    /**
     * 身份证验证
     * @param body
     * @return
     */
    @POST("/api/user/verifyIDCard")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<BaseBean<String>> verifyIdcard(@Body RequestBody body);

    /**
     * 按地市查已开放城市
     *
     * @param cityName
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("/api/province/getByCityName")
    Observable<BaseBean<CityBean>> cityDetail(@Query("cityName") String cityName,
                                              @Query("nonce_str") String timestamp,
                                              @Query("sign") String sign);

}
