/*
 * Retrofit service in which every method is a form-encoded POST that returns an RxJava Observable
 * parsed into the bound response type. Most methods post to the same relative path with two
 * fields, opttype and jdata. Because they share a path, what the server does depends on the
 * opttype value and the jdata payload, not on the method name. The two share-package methods post
 * to a different path with a single field, input. NetworkScheduler.compose() and ApiResponse in
 * this package fit these Observables: the first moves the call off the main thread, and the second
 * turns its events into success, failure and complete callbacks.
 */
package com.syvofen.xkayue.net.client;

import io.reactivex.Observable;

import com.syvofen.xkayue.net.response.ArtListResponse;
import com.syvofen.xkayue.net.response.ArtTypeResponse;
import com.syvofen.xkayue.net.response.BottomMenuResponse;
import com.syvofen.xkayue.net.response.CheckAPPUpdateResponse;
import com.syvofen.xkayue.net.response.HuDongAdResponse;
import com.syvofen.xkayue.net.response.LoginResponse;
import com.syvofen.xkayue.net.response.ReviewResponse;
import com.syvofen.xkayue.net.response.ShareInfoDataResponse;
import com.syvofen.xkayue.net.response.SharePackageInfoResponseEntity;
import com.syvofen.xkayue.net.response.SplashADResponse;
import com.syvofen.xkayue.net.response.UserTaskResponseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IWKApiServices {
    /* ================================================= 资讯相关接口 ================================================== */
    /**
     * 版本更新
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<CheckAPPUpdateResponse> getAppUpdateData(@Field("opttype") String opttype,
                                               @Field("jdata") String jdata);

    /**
     * 获取视频列表的文章数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<ArtListResponse> getVideoListsData(@Field("opttype") String opttype,
                                         @Field("jdata") String jdata);

    /**
     * 获取文章列表分类数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<ArtTypeResponse> getArticleTypeTitleData(@Field("opttype") String opttype,
                                               @Field("jdata") String jdata);


    /**
     * 获取文章列表数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<ArtListResponse> getArticleListsData(@Field("opttype") String opttype,
                                           @Field("jdata") String jdata);

    /* ================================================= 个人相关接口 ================================================== */
    /**
     * 获取底部菜单数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<BottomMenuResponse> getBottomMenuData(@Field("opttype") String opttype,
                                            @Field("jdata") String jdata);

    /**
     * 我的-获取积分任务列表数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<UserTaskResponseEntity> getUserTaskData(@Field("opttype") String opttype,
                                              @Field("jdata") String jdata);

    /* =================================================== 启动相关接口 =================================================== */
    /**
     * 获取是否播放开屏广告
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<SplashADResponse> getSplashADData(@Field("opttype") String opttype,
                                        @Field("jdata") String jdata);

    /**
     * 通过手机串号登录
     *
     * @param opttype   参数名称固定写死：opttype
     * @param mobileUid 参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<LoginResponse> getPhoneLoginUserData(@Field("opttype") String opttype,
                                           @Field("jdata") String mobileUid);


    /* =================================================== 上传数据接口 =================================================== */
    @FormUrlEncoded //表示为提交表单形式
    @POST("mobile/call.action")
    Observable<SharePackageInfoResponseEntity> getSharePackageInfoOneData(@Field("input") String data);

    /**
     * Same path and single input field as getSharePackageInfoOneData; the only difference is that
     * the reply is parsed as ShareInfoDataResponse. The caller has to choose the method that
     * matches what its input asks the server for. The path matches the share URLs in AppUrl.
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("mobile/call.action")
    Observable<ShareInfoDataResponse> getSharePackageInfoTwoData(@Field("input") String data);

    /**
     * 上传手机信息数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<ReviewResponse> uploadMobileInfoData(@Field("opttype") String opttype,
                                           @Field("jdata") String jdata);

    /* =================================================== 互动广告奖励接口 =================================================== */
    /**
     * 获取互动广告奖励
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    Observable<HuDongAdResponse> getHuDongRewardData(@Field("opttype") String opttype,
                                            @Field("jdata") String jdata);

}
