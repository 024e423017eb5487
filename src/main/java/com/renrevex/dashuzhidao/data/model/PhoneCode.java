package com.renrevex.dashuzhidao.data.model;

import com.renrevex.dashuzhidao.bean.BaseBean;

/**
 * 获取短信验证码的返回; vcode is sent back only for the current phone's code
 */
public class PhoneCode extends BaseBean {

    private String vcode;

    public String getVcode() {
        return vcode;
    }
}
