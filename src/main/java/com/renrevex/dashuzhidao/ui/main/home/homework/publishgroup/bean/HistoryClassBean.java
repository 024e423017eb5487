/*
 * Flat list of classes recently given homework, each with an int id and a name, with no grade
 * grouping and no result wrapper.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 最近布置过作业的班级
 */
public class HistoryClassBean extends BaseBean {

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
