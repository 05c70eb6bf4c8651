/*
 * Holds string constants: preference key names for the app token, serialized user info, device id
 * and ROM version, plus two string codes for SMS verification errors.
 */
package com.bradeno.cacheData;

public class CacheConstant {

    //Application Stoken
    public final static String APP_STOKEN = "app_stoken";
    //用户信息
    public final static String USER_INFO = "user_info_gson";

    //设备id
    public final static String imei = "imei";

    //短信发送验证码错误次数
    public final static String SEND_MSG_CODE_ERROR = "1001";
    //短信发送验证码为非空验证
    public final static String SEND_MSG_CODE_NOT_NULL_ERROR = "1002";

    //ROM版本号对比
    public final static String romVersion = "romVersion";
}
