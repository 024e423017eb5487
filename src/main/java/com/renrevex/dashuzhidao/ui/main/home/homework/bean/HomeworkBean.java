/*
 * One page of the homework-record list: maxPage plus the homework entries on that page. Each entry
 * has a title, cover, subject, question count, send time, class or group label, submission count
 * and detail address. Ints stay 0 and text fields stay null when the reply leaves them out.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 作业记录列表的一页，maxPage 为总页数
 */
public class HomeworkBean extends BaseBean {

    /**
     * Total page count; 0 if the reply lacks it.
     */
    private int maxPage;
    private List<ListBean> list;

    public int getMaxPage() {
        return maxPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * classType is 1 for a class and 2 for a group; submit of total students have handed it in.
     */
    public static class ListBean {

        private int id;
        private String title;
        private String bookCover;
        private String subjectName;
        private int questCount;
        /**
         * Send time is kept as text, exactly as the reply gives it.
         */
        private String sendTime;
        private String groupLabel;
        private String className;
        private int classType;
        private int submit;
        private int total;
        /**
         * Address of the homework's detail page, kept as a plain string.
         */
        private String detailUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBookCover() {
            return bookCover;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getQuestCount() {
            return questCount;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getGroupLabel() {
            return groupLabel;
        }

        public String getClassName() {
            return className;
        }

        public int getClassType() {
            return classType;
        }

        public int getSubmit() {
            return submit;
        }

        public int getTotal() {
            return total;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
