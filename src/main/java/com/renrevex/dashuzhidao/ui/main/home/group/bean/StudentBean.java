/*
 * Wraps a class's student list in result, each entry an id and a name. result and list stay null
 * and id stays 0 when the reply leaves them out, so callers check for null before looping.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 班级学生列表
 */
public class StudentBean extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
