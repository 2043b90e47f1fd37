/*
 * Declares the backend's HTTP endpoints for wash cards, payment, vehicles, feedback, forum posts
 * and invoices as a Retrofit service interface, whose implementation Retrofit generates at
 * runtime. Each method describes one request, with its path resolved against the base URL of the
 * Retrofit instance that creates it. Most methods return a deferred Call, which does nothing until
 * the caller runs execute or enqueue. Methods typed as ResponseBody hand back the raw body for the
 * caller to parse. Methods typed as BaseItem wrappers depend on a converter registered on the
 * Retrofit instance to map JSON onto those classes.
 */
package com.lannotor.intelliparking.washcar;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/***
 * Retrofit的接口类
 */
public interface WashRetrofitInterface {

    /**
     * The bare GET takes its whole address from the url argument on each call. Streaming makes
     * Retrofit return the body without reading it all into memory first, so a large file can be
     * written out as it arrives. Returning an RxJava Observable only works if an RxJava call
     * adapter is registered on the Retrofit instance.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);//RxJava方式下载文件

    //获取应用程序单个文件信息
    @GET("version/getLastVersion")
    Call<ResponseBody> getFileMessage(@QueryMap Map<String, String> params);

    /**
     * Calls the same path as getMineCardInfo, but returns the unparsed body, so the caller reads
     * the JSON itself.
     */
    @GET("embed/mallwash/mineCard")
    Call<ResponseBody> getMineCardInfo1(@QueryMap Map<String, String> params);

    /**
     * The nested generic type has to match the shape of the JSON response, otherwise the converter
     * fails to build the BaseItem.
     */
    @GET("embed/mallwash/mineCard")
    Call<BaseItem<BaseTwoTypeItem<CardItem>>> getMineCardInfo(@QueryMap Map<String, String> params);

    /**
     * Sends no query parameters of its own and converts the reply into a list-style wrapper of
     * SystemCardItem.
     */
    @GET("embed/mallwash/sysCardInfo")
    Call<BaseItem<BaseTwoDataItem<SystemCardItem>>> getSysCardInfo();

    // 商城购买洗车卡
    @POST("pay/wxPay/rechange")
    Call<BaseItem<BaseWeiXinItem>> weixinRechange(@Body RequestBody json);

    // 商城支付宝
    @POST("pay/alipay/rechange")
    Call<BaseItem<BaseRechangeItem>> zfbRechange(@Body RequestBody json);

    // 商城购买洗车卡 微信1
    @POST("pay/wxRenewMemPay/rechange")
    Call<BaseItem<BaseTwoWXItem<WeiXinItem>>> shopWashCardWX(@Body RequestBody json);

    // 商城支付宝 支付宝1
    @POST("pay/aliRenewMemPay/rechange")
    Call<BaseItem<BaseRechangeItem>> shopWashCard(@Body RequestBody json);

    // 查询车辆信息
    @GET("app/carInfo")
    Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> getCarInfo(@QueryMap Map<String, Object> map);

    //  我的洗车次卡
    @GET("embed/mallwash/mineCardDetail")
    Call<BaseItem<BaseTwoDataItem<TimesCardDetailsItem>>> getMineCardDetail(@QueryMap Map<String, String> params);

    //  洗车卡使用说明
    @GET("embed/mallwash/cardInstruction")
    Call<BaseItem<BaseTwoDataItem<CarTypeItem>>> getCardInstruction();

    //  商城洗车记录
    @GET("app/mallwash/record")
    Call<BaseItem<BaseTwoDataItem<WashCarRecordItem>>> getMallWashRecord(@QueryMap Map<String, String> params);

    // 查询卡信息
    @GET("app/queryCardInfo")
    Call<ResponseBody> getTest(@Query("memId") String str);
    //查询建议与反馈
    @GET("app/suggestBack")
    Call<BaseItem<BaseTwoTypeItem<FeedData>>> getsuggestBack(@Query("memId") String str);
    //保存用户反馈内容
    @POST("app/saveSuggest")
    Call<BaseItem<BaseTwoTypeItem>> sentSuggest(@Body RequestBody json);

    // 商城保存用户信息
    @POST("embed/saveMemId")
    Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> saveMemId(@Body RequestBody json);

    // 添加车辆
    @POST("app/saveCar")
    Call<BaseItem<BaseTwoStringDateItem>> saveCar(@Body RequestBody json);
    // 删除车辆
    @DELETE("app/{plateNo}/untiePlateNo")
    Call<BaseItem<BaseTwoStringDateItem>> deleteCar(@Path("plateNo") String plateNo
            , @Query("memId") String memId);

    /**
     * Calls the same path as getTest, but takes any set of query parameters from the map instead
     * of memId alone. Retrofit rejects a map that holds a null key or a null value.
     */
    @GET("app/queryCardInfo")
    Call<ResponseBody> getTestMap(@QueryMap Map<String, String> map);

    /**
     * Posts the JSON body and converts the reply into BaiDuWashCarStationItem data.
     */
    @POST("site/mallwash/queryWcSite")
    Call<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>> getTestJson(@Body RequestBody json);

    /**
     * Posts to the same path as getTestJson, but returns the raw body instead of a converted one.
     */
    @POST("site/mallwash/queryWcSite")
    Call<ResponseBody> getTestJson2(@Body RequestBody json);

    // 推送
    @POST("app/saveDevice")
    Call<ResponseBody> saveTengXunToken(@Body RequestBody json);

    //获取昵称和头像
    @POST("app/talkApi/getNickName")
    Call<ResponseBody> getNickName(@Body RequestBody json);

    /**
     * With Multipart, the map is still encoded into the URL query string, and the file travels as
     * the only body part. Because the Part annotation has no name, the MultipartBody.Part has to
     * carry its own form-data name.
     */
    @Multipart
    @POST("app/avatarUpload")
    Call<ResponseBody> avatarUpload(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

    //更新昵称
    @POST("app/talkApi/editNickName")
    Call<ResponseBody> editNickName(@Body RequestBody json);

    //显示帖子
    @POST("app/talkApi/findTalkAll")
    Call<ResponseBody> findTalkAll(@Body RequestBody json);

    //显示发布人和跟帖人信息
    @POST("app/talkApi/findTalkByMemId")
    Call<ResponseBody> findTalkByMemId(@Body RequestBody json);

    //查询账户信息
    @GET("app/account")
    Call<ResponseBody> getMoney(@QueryMap Map<String, String> map);

    //车辆缓急停
    @POST("app/emergencyStop")
    Call<BaseItem<BaseTwoItem>> emergencyStop(@Body RequestBody json);

    //洗车卡自动续费
    @POST("app/updateWashType")
    Call<BaseItem<BaseTwoTypeItem>> getupdateWashType(@Body RequestBody json);
    //发布帖子
    @Multipart
    @POST("app/talkApi/saveTalk")
    Call<ResponseBody> uploadFiles(@PartMap Map<String, RequestBody> params);

    //发布帖子
    @POST("app/talkApi/saveTalk")
    Call<ResponseBody> uploadFiles1(@Body RequestBody json);

    //查询回复帖子
    @POST("app/talkApi/findReplyByTalkId")
    Call<ResponseBody> findReplyByTalkId(@Body RequestBody json);

    //删除帖子
    @POST("app/talkApi/delTalk")
    Call<ResponseBody> delTalk(@Body RequestBody json);

    //举报帖子
    @POST("app/talkApi/reportTalk")
    Call<ResponseBody> reportTalk(@Body RequestBody json);

    //点赞
    @POST("app/talkApi/doSupport")
    Call<ResponseBody> doSupport(@Body RequestBody json);

    //发票

    //查询企业信息
    @GET("app/queryTaxNumber")
    Call<ResponseBody> queryTaxNumber(@QueryMap Map<String, Object> map);
    //提取发票信息
    @POST("app/extractInvoiceImage")
    Call<ResponseBody> extractInvoiceImage(@Body RequestBody json);
    //查询待开票订单作为可开票的订单列表
    @GET("app/invoice/findOrders")
    Call<ResponseBody> findOrders(@QueryMap Map<String, Object> map);
    //申请开票
    @POST("app/applyInvoice")
    Call<ResponseBody> applyInvoice(@Body RequestBody json);

    //查询开票申请
    @GET("app/queryApplyInvoice")
    Call<ResponseBody> queryApplyInvoice(@QueryMap Map<String, Object> map);
    //查询发票
    @GET("app/queryInvoice")
    Call<ResponseBody> queryInvoice(@QueryMap Map<String, Object> map);
    //查看发票详情
    @GET("app/viewInvoiceDetails")
    Call<ResponseBody> viewInvoiceDetails(@QueryMap Map<String, Object> map);
    //发票记录
    @GET("app/mallwash/transactionRecord")
    Call<ResponseBody> transactionRecord(@QueryMap Map<String, Object> map);

}
