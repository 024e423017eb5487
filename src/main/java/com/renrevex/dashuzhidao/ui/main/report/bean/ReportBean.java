/*
 * Holds class reports grouped by date: the outer list has one ListBeanX per dateGroup, and each of
 * those holds its own list of reports with name, type, address and three figures. Both levels name
 * their field list, so getList on ReportBean returns date groups while getList on ListBeanX
 * returns reports.
 */
package com.renrevex.dashuzhidao.ui.main.report.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 班级月报表，按月份分组
 */
public class ReportBean extends BaseBean {

    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX {

        /**
         * The group's date heading, as text from the reply.
         */
        private String dateGroup;
        private List<ListBean> list;

        public String getDateGroup() {
            return dateGroup;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * reportType "month" marks a month report; the three figures are display texts.
         */
        public static class ListBean {

            private String reportName;
            private String reportType;
            /**
             * Report page address as a plain string.
             */
            private String reportUrl;
            private String classRightRate;
            private String hwCount;
            private String questCount;

            public String getReportName() {
                return reportName;
            }

            public String getReportType() {
                return reportType;
            }

            public String getReportUrl() {
                return reportUrl;
            }

            public String getClassRightRate() {
                return classRightRate;
            }

            public String getHwCount() {
                return hwCount;
            }

            public String getQuestCount() {
                return questCount;
            }
        }
    }
}
