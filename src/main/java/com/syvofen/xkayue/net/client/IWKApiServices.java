package com.syvofen.xkayue.net.client;

import a.a.l;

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
    l<CheckAPPUpdateResponse> getAppUpdateData(@Field("opttype") String opttype,
                                               @Field("jdata") String jdata);

    /**
     * 获取视频列表的文章数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<ArtListResponse> getVideoListsData(@Field("opttype") String opttype,
                                         @Field("jdata") String jdata);

    /**
     * 获取文章列表分类数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<ArtTypeResponse> getArticleTypeTitleData(@Field("opttype") String opttype,
                                               @Field("jdata") String jdata);


    /**
     * 获取文章列表数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<ArtListResponse> getArticleListsData(@Field("opttype") String opttype,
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
    l<BottomMenuResponse> getBottomMenuData(@Field("opttype") String opttype,
                                            @Field("jdata") String jdata);

    /**
     * 我的-获取积分任务列表数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<UserTaskResponseEntity> getUserTaskData(@Field("opttype") String opttype,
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
    l<SplashADResponse> getSplashADData(@Field("opttype") String opttype,
                                        @Field("jdata") String jdata);

    /**
     * 通过手机串号登录
     *
     * @param opttype   参数名称固定写死：opttype
     * @param mobileUid 参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<LoginResponse> getPhoneLoginUserData(@Field("opttype") String opttype,
                                           @Field("jdata") String mobileUid);


    /* =================================================== 上传数据接口 =================================================== */
    @FormUrlEncoded //表示为提交表单形式
    @POST("mobile/call.action")
    l<SharePackageInfoResponseEntity> getSharePackageInfoOneData(@Field("input") String data);

    @FormUrlEncoded //表示为提交表单形式
    @POST("mobile/call.action")
    l<ShareInfoDataResponse> getSharePackageInfoTwoData(@Field("input") String data);

    /**
     * 上传手机信息数据
     *
     * @param opttype 参数名称固定写死：opttype
     * @param jdata   参数名称固定写死：jdata
     */
    @FormUrlEncoded //表示为提交表单形式
    @POST("minfo/call.action")
    l<ReviewResponse> uploadMobileInfoData(@Field("opttype") String opttype,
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
    l<HuDongAdResponse> getHuDongRewardData(@Field("opttype") String opttype,
                                            @Field("jdata") String jdata);

}
