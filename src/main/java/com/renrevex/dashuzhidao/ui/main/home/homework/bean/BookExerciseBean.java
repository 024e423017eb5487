/*
 * One page's exercises as a flat list with no result wrapper. Each entry has the string fields
 * sid, dxh, title and quest, and all of them are null when absent.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 一页的习题列表; quest is the exercise's image URL
 */
public class BookExerciseBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * All four fields are strings, so any number in them stays text.
     */
    public static class ListBean {

        private String sid;
        private String dxh;
        private String title;
        private String quest;

        public String getSid() {
            return sid;
        }

        public String getDxh() {
            return dxh;
        }

        public String getTitle() {
            return title;
        }

        public String getQuest() {
            return quest;
        }
    }
}
