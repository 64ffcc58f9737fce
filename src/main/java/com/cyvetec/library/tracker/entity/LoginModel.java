package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * @dec 登录事件
 */
public class LoginModel extends BaseModel {
    /**
     * These constants are the display values reported as LoginType or SignupType. Changing one
     * changes what the tracker records.
     */
    public static final String LOGIN_TYPE_WEIBO ="微博";
    public static final String LOGIN_TYPE_KK_ACCOUNT ="快看账号";
    public static final String LOGIN_TYPE_WX ="微信";
    public static final String LOGIN_TYPE_QQ ="QQ";
    public static final String SIGNUP_PHONE_NUM ="手机号";
    /**
     * 登录方式(微信、微博、QQ、快看账号)
     */
    public String LoginType = "无法获取";

    /**
     * 触发页面
     */
    public String TriggerPage = "无法获取";

    /**
     * 注册方式（如无注册标识则为空，有注册标识就是手机号）
     */
    public String SignupType = "无法获取";

    /**
     * 用户昵称
     */
    public String NickName = "无法获取";

    /**
     * 获取登陆方式
     */
    public static String getLoginType(String type) {
        // There is no mapping for the Cyvetec account type. It returns null for unknown input,
        // null input, or differently cased input such as "WeChat", because equals is case
        // sensitive.
        String result = null;
        // The constant is compared first, so a null type never throws and just falls through to
        // null.
        if ("weibo".equals(type)) {
            result = LOGIN_TYPE_WEIBO;
        } else if ("wechat".equals(type)) {
            result = LOGIN_TYPE_WX;
        } else if ("qq".equals(type)) {
            result = LOGIN_TYPE_QQ;
        }
        return result;
    }

    /**
     * LoginType stays at the placeholder unless the caller assigns it; getLoginType does not set
     * it.
     */
    public LoginModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
