/*
 * Groups integer error codes as interface constants, each implicitly public static final.
 */
package com.renrevex.dashuzhidao.data.api;

/**
 * 错误码接口
 */

public  interface IErrorCode {
    int OTHER_LOGIN = 100;
    int TOKEN_OUTDATE = 101;
    int FEEDBACK_DXH = 2001;
}
