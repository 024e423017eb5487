package com.renrevex.dashuzhidao.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分 {"success":true,"code":0,"message":"..."}; Serializable so that beans
 * passed in an Intent keep it.
 */
public class BaseBean implements Serializable {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
