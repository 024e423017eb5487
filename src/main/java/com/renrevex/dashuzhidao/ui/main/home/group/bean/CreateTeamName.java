/*
 * Parsed reply to creating a group: result wraps the new group's id, which stays 0 if the reply
 * leaves it out.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

/**
 * 建组的返回，result 为新建小组
 */
public class CreateTeamName extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
