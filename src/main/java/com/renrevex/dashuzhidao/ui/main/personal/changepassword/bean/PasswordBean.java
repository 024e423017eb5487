/*
 * Holds the old-password check's int flag; it stays 0 when the reply lacks it.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

/**
 * 验证原密码的返回，isCorrect 为 1 表示正确
 */
public class PasswordBean extends BaseBean {

    private int isCorrect;

    public int getIsCorrect() {
        return isCorrect;
    }
}
