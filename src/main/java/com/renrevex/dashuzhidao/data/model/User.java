/*
 * Carries the logged-in user's data on top of BaseBean's success and message. OkHttpUtils sends
 * token as a request header, or "" when it is null. Only nickName and phone have setters.
 */
package com.renrevex.dashuzhidao.data.model;

import com.renrevex.dashuzhidao.bean.BaseBean;

/**
 * 登录返回的用户信息，由 UserStore 保存
 */
public class User extends BaseBean {

    private int userId;
    private String token;
    private String nickName;
    private String phone;
    private String schoolName;
    private String openId;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getOpenId() {
        return openId;
    }
}
