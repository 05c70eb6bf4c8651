/*
 * Declares the HTTP endpoints that the landlord and tenant apps call, for use as a Retrofit
 * service interface. Each method returns a Retrofit Call. Nothing is sent until the caller runs
 * execute() or enqueue(), and a Call runs only once, so a retry needs clone(). Every reply is
 * parsed as AppApiResponseBase wrapping the per-endpoint entity, with EmptyEntity where only
 * success matters. The login, register, forget-password, send-code and image-upload calls take no
 * token header; every other call passes the session token as the "token" header. List endpoints
 * page with the int query pairs current and size.
 */
package com.callelia.xia.rpc.api;

import com.draleno.module.rpc.converter.CustomConvertersFactory;
import com.callelia.xia.rpc.AppApiResponseBase;
import com.callelia.xia.rpc.entity.AppMessageListEntity;
import com.callelia.xia.rpc.entity.AreaListEntity;
import com.callelia.xia.rpc.entity.CertificationEntity;
import com.callelia.xia.rpc.entity.DecodeEntity;
import com.callelia.xia.rpc.entity.EmptyEntity;
import com.callelia.xia.rpc.entity.EncryptEntity;
import com.callelia.xia.rpc.entity.EntityUserEntity;
import com.callelia.xia.rpc.entity.ExpensesStateMentEntity;
import com.callelia.xia.rpc.entity.ExpensesStatementListPayEntity;
import com.callelia.xia.rpc.entity.HomeStateListEntity;
import com.callelia.xia.rpc.entity.HomeStatusEntity;
import com.callelia.xia.rpc.entity.LandlordAppLoginEntity;
import com.callelia.xia.rpc.entity.MyDeviceListEntity;
import com.callelia.xia.rpc.entity.OpenPasswordEntity;
import com.callelia.xia.rpc.entity.OpenRecordListEntity;
import com.callelia.xia.rpc.entity.OrderListEntity;
import com.callelia.xia.rpc.entity.RentDetailEntity;
import com.callelia.xia.rpc.entity.RoomDetailEntity;
import com.callelia.xia.rpc.entity.RoomListEntity;
import com.callelia.xia.rpc.entity.SelectByMacListEntity;
import com.callelia.xia.rpc.entity.StayInListByRoomEntity;
import com.callelia.xia.rpc.entity.TenantCertificationEntity;
import com.callelia.xia.rpc.entity.TenementByMacEntity;
import com.callelia.xia.rpc.entity.TenementDetailEntity;
import com.callelia.xia.rpc.entity.TenementListEntity;
import com.callelia.xia.rpc.params.AddAreaParams;
import com.callelia.xia.rpc.params.AddOrderParams;
import com.callelia.xia.rpc.params.AddPersonParams;
import com.callelia.xia.rpc.params.AddTenementParams;
import com.callelia.xia.rpc.params.AppLoginParams;
import com.callelia.xia.rpc.params.BindIdCardParams;
import com.callelia.xia.rpc.params.ConfirmPayExpensesParams;
import com.callelia.xia.rpc.params.DecodeParams;
import com.callelia.xia.rpc.params.DeleteRoomParams;
import com.callelia.xia.rpc.params.EncryptParams;
import com.callelia.xia.rpc.params.ForgetPasswordParams;
import com.callelia.xia.rpc.params.HomeStateUnbingParams;
import com.callelia.xia.rpc.params.PushUtilityParams;
import com.callelia.xia.rpc.params.RegisterParams;
import com.callelia.xia.rpc.params.SelectByMacListParams;
import com.callelia.xia.rpc.params.UpdateAreaParams;
import com.callelia.xia.rpc.params.UpdateHomeByStateParams;
import com.callelia.xia.rpc.params.UpdateLandlordParams;
import com.callelia.xia.rpc.params.UpdatePasswordParams;
import com.callelia.xia.rpc.params.UpdatePhoneParams;
import com.callelia.xia.rpc.params.UpdateRoomParams;
import com.callelia.xia.rpc.params.UpdateTenantParams;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AppHTTPApi {
    /**
     * 房东APP登录
     */
    @POST("landlord/login")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<LandlordAppLoginEntity>> appLogin(@Body AppLoginParams params);

    /**
     * 租客APP登录
     */
    @POST("tenant/login")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<LandlordAppLoginEntity>> tenantAppLogin(@Body AppLoginParams params);

    /**
     * 租客APP修改密码
     */
    @POST("tenant/updatePassword")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updatePasswordTenant(@Body UpdatePasswordParams params,
        @Header("token") String token);

    /**
     * 公共加密
     */
    @POST("ios/encrypt")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EncryptEntity>> encrypt(@Body EncryptParams params,
        @Header("token") String token);

    /**
     * 公共解密
     */
    @POST("ios/decode")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<DecodeEntity>> decode(@Body DecodeParams params,
        @Header("token") String token);

    /**
     * 房东APP注册
     */
    @POST("landlord/register")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> register(@Body RegisterParams params);

    /**
     * 忘记密码
     */
    @POST("landlord/forgetPassword")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> forgetPassword(@Body ForgetPasswordParams params);

    /**
     * 房东app 修改密码
     */
    @POST("landlord/updatePassword")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updatePassword(@Body UpdatePasswordParams params,
        @Header("token") String token);

    /**
     * 租客APP注册
     */
    @POST("tenant/register")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> tenantRegistration(@Body RegisterParams params);

    /**
     * 租客APP忘记密码
     */
    @POST("tenant/forgetPassword")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> tenantForgetPassword(@Body ForgetPasswordParams params);

    /**
     * 注册或登录发送验证码
     * 用status区分
     */
    @GET("landlord/sendPhoneCode")
    Call<AppApiResponseBase<EmptyEntity>> sendCode(@Query("phone") String phone,
        @Query("status") String status);

    /**
     * 租客APP注册或登录发送验证码
     */
    @GET("tenant/sendPhoneCode")
    Call<AppApiResponseBase<EmptyEntity>> tenantSendCode(@Query("phone") String phone,
        @Query("status") String status);

    /**
     * 更新房东信息
     */
    @POST("landlord/updateLandlord")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateLandlord(@Body UpdateLandlordParams params,
        @Header("token") String token);

    /**
     * 更换房东手机号
     */
    @POST("landlord/updatePhone")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateLandlordPhone(@Body UpdatePhoneParams params,
        @Header("token") String token);

    /**
     * 更换租客手机号
     */
    @POST("tenant/updatePhone")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateTenantPhone(@Body UpdatePhoneParams params,
        @Header("token") String token);

    /**
     * 通道或设备绑定信息
     */
    @POST("landlord/updateHomeByState")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateHomeByState(@Body UpdateHomeByStateParams params,
        @Header("token") String token);

    /**
     * 查询房屋 可用通道，设备
     */
    @GET("landlord/getHomeStatusList")
    Call<AppApiResponseBase<List<HomeStatusEntity>>> getHomeStatusList(@Query("status") String status,
        @Header("token") String token);

    /**
     * 查询已经绑定的设备列表
     */
    @GET("tenant/getHomeStateList")
    Call<AppApiResponseBase<HomeStateListEntity>> getHomeStateList(@Query("status") int status,
        @Query("current") int current, @Query("size") int size,
        @Header("token") String token);

    /**
     * 绑定身份证
     */
    @POST("tenant/bindIdCard")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> tenantBindIdCard(@Body BindIdCardParams params,
        @Header("token") String token);

    /**
     * 实名认证
     */
    @POST("landlord/bindIdCard")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> bindIdCard(@Body BindIdCardParams params,
        @Header("token") String token);

    /**
     * 添加或修改楼宇
     */
    @POST("landlord/addTenement")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> addTenement(@Body AddTenementParams params,
        @Header("token") String token);

    /**
     * 获取房产列表
     */
    @GET("landlord/getTenementList")
    Call<AppApiResponseBase<List<TenementListEntity>>> getTenementList(@Query("aId") String aId,
        @Query("search") String search, @Header("token") String token);

    /**
     * 获取房产详细信息
     */
    @GET("landlord/getTenementDetail")
    Call<AppApiResponseBase<TenementDetailEntity>> getTenementDetail(@Query("roomId") String roomId,
        @Header("token") String token);

    /**
     * 住户管理(地区)
     */
    @GET("landlord/getAreaList")
    Call<AppApiResponseBase<List<AreaListEntity>>> getAreaList(@Query("month") String month,
        @Header("token") String token);

    /**
     * 钥匙开门  mac地址查询房产
     */
    @GET("landlord/getTenementByMac")
    Call<AppApiResponseBase<TenementByMacEntity>> getTenementByMac(@Query("mac") String mac,
        @Header("token") String token);

    /**
     * 租金详情
     */
    @GET("tenant/getRentDetail")
    Call<AppApiResponseBase<RentDetailEntity>> getRentDetail(@Query("hId") String hId,
        @Header("token") String token);

    /**
     * 钥匙开门  mac地址查询
     */
    @POST("landlord/selectByMacList")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<SelectByMacListEntity>> selectByMacList(@Body SelectByMacListParams params,
        @Header("token") String token);

    /**
     * 账单列表查询
     */
    @GET("landlord/getExpensesStateMentList")
    Call<AppApiResponseBase<List<ExpensesStateMentEntity>>> getExpensesStateMentList(@Query("month") String month,
        @Query("search") String search, @Header("token") String token);

    /**
     * 一键缴所有费用
     */
    @POST("landlord/confirmPayExpenses")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> confirmPayExpenses(@Body ConfirmPayExpensesParams params,
        @Header("token") String token);

    /**
     * 代缴上传水表
     */
    @POST("landlord/pushUtility")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> pushUtility(@Body PushUtilityParams params,
        @Header("token") String token);

    /**
     * 查询出account信息
     */
    @GET("tenant/getExpensesStatementListPay")
    Call<AppApiResponseBase<List<ExpensesStatementListPayEntity>>> getExpensesStatementListPay(
        @Query("roomId") String roomId, @Header("token") String token);

    /**
     * 文件上传
     */
    @Multipart
    @POST("/upload/image")
    @CustomConvertersFactory.CompatJsonpAndDataEmptyNotObject Call<AppApiResponseBase<String>> uploadUnloadImage(
        @Part MultipartBody.Part file);

    /**
     * 房东查询未读的消息数量
     */
    @GET("landlord/getAppMessageNotShowCount")
    Call<AppApiResponseBase<String>> getLandlordAppMessageNotShowCount(@Header("token") String token);

    /**
     * 租客查询未读的消息数量
     */
    @GET("tenant/getAppMessageNotShowCount")
    Call<AppApiResponseBase<String>> getTenantAppMessageNotShowCount(@Header("token") String token);

    /**
     * 房东APP消息列表
     */
    @GET("landlord/getAppMessageList")
    Call<AppApiResponseBase<AppMessageListEntity>> getLandlordAppMessageList(@Query("current") int current,
        @Query("size") int size, @Header("token") String token);

    /**
     * 租客APP消息列表
     */
    @GET("tenant/getAppMessageList")
    Call<AppApiResponseBase<AppMessageListEntity>> getTenantAppMessageList(
        @Query("current") int current, @Query("size") int size, @Header("token") String token);

    /**
     * 房东消息已读
     */
    @POST("landlord/readMessage")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> landlordReadMessage(@Header("token") String token);

    /**
     * 租客消息已读
     */
    @POST("tenant/readMessage")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> tenantReadMessage(@Header("token") String token);

    /**
     * 按房间查询入住列表
     */
    @GET("landlord/stayInListByRoomId")
    Call<AppApiResponseBase<List<StayInListByRoomEntity>>> stayInListByRoomId(@Query("roomId") String roomId,
        @Header("token") String token);

    /**
     * 查询房东是否认证
     */
    @GET("landlord/isCertification")
    Call<AppApiResponseBase<CertificationEntity>> isLandlordCertification(@Header("token") String token);

    /**
     * 房东APP预约看房单列表
     */
    @GET("landlord/getOrderList")
    Call<AppApiResponseBase<OrderListEntity>> getOrderList(@Query("current") int current,
        @Query("size") int size, @Query("month") String month, @Header("token") String token);

    /**
     * 房东APP可以用户列表（账单抄表）
     */
    @GET("landlord/getEntityUserList")
    Call<AppApiResponseBase<List<EntityUserEntity>>> getEntityUserList(@Header("token") String token);

    /**
     * 房东APP添加预约看房单
     */
    @POST("landlord/addOrder")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> addOrder(@Body AddOrderParams params,
        @Header("token") String token);

    /**
     * 房东APP开门记录
     */
    @GET("landlord/getOpenRecordList")
    Call<AppApiResponseBase<OpenRecordListEntity>> getOpenRecordList(@Query("current") int current,
        @Query("size") int size, @Query("idCard") String idCard, @Query("roomId") String roomId,
        @Query("time") String time, @Header("token") String token);

    /**
     * 房东应用 增加地区
     */
    @POST("landlord/addArea")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> addArea(@Body AddAreaParams params,
        @Header("token") String token);

    /**
     * 房东应用 修改地区
     */
    @POST("landlord/updateArea")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateArea(@Body UpdateAreaParams params,
        @Header("token") String token);

    /**
     * 删除地区
     */
    @GET("landlord/deleteArea")
    Call<AppApiResponseBase<EmptyEntity>> deleteArea(@Query("aId") String aId,
        @Header("token") String token);

    /**
     * 新增房间信息
     */
    @POST("landlord/addPerson")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> addPerson(@Body AddPersonParams params,
        @Header("token") String token);

    /**
     * 修改房间信息
     */
    @POST("landlord/updateRoom")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateRoom(@Body UpdateRoomParams params,
        @Header("token") String token);

    /**
     * 删除房间信息
     */
    @POST("landlord/deleteRoom")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> deleteRoom(@Body DeleteRoomParams params,
        @Header("token") String token);

    /**
     * 房间信息列表 /租客APP
     */
    @GET("tenant/getRoomList")
    Call<AppApiResponseBase<RoomListEntity>> getRoomList(@QueryMap Map<String, String> options,
        @Header("token") String token);

    /**
     * 修改租客APP信息
     */
    @POST("tenant/updateTenant")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> updateTenant(@Body UpdateTenantParams params,
        @Header("token") String token);

    /**
     * 房间详情 /租客APP
     */
    @GET("tenant/getRoomDetail")
    Call<AppApiResponseBase<RoomDetailEntity>> getRoomDetail(@Query("roomId") String roomId,
        @Header("token") String token);

    /**
     * 获取开门密码
     */
    @GET("tenant/getOpenPassword")
    Call<AppApiResponseBase<OpenPasswordEntity>> getOpenPassword(@Query("roomId") String roomId,
        @Query("way") String way, @Header("token") String token);

    /**
     * 获取我的设备列表
     */
    @GET("tenant/getMyDeviceList")
    Call<AppApiResponseBase<List<MyDeviceListEntity>>> getMyDeviceList(@Header("token") String token);

    /**
     * 绑定/解绑 开门通道或设备
     */
    @POST("landlord/homeStateUnbing")
    @CustomConvertersFactory.RequestBodyUseJson
    Call<AppApiResponseBase<EmptyEntity>> homeStateUnbing(@Body HomeStateUnbingParams params,
        @Header("token") String token);

    /**
     * 租客查是否实名认证
     */
    @GET("tenant/isCertification")
    Call<AppApiResponseBase<TenantCertificationEntity>> isCertification(@Header("token") String token);

    /**
     * 解约
     */
    @GET("tenant/removeHomeState")
    Call<AppApiResponseBase<EmptyEntity>> removeHomeState(@Query("hId") String hId,
        @Header("token") String token);

    /**
     * 费用支付
     */
    @GET("tenant/payRetail")
    Call<AppApiResponseBase<EmptyEntity>> payRetail(@Query("hId") String hId,
        @Header("token") String token);

    /**
     * 暂停续约
     */
    @GET("tenant/nextMonthNoRent")
    Call<AppApiResponseBase<EmptyEntity>> nextMonthNoRent(@Query("hId") String hId,
        @Header("token") String token);
}
