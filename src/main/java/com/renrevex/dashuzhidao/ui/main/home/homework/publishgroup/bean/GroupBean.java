/*
 * Lists the groups in the teacher's classes, one ListBean per class holding the class name and its
 * groups, each with an int id and a name. Here a class has only its name, no id.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 老师班级里的小组，按班级分组
 */
public class GroupBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String className;
        /**
         * Null when a class entry has no groups field.
         */
        private List<GroupsBean> groups;

        public String getClassName() {
            return className;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public static class GroupsBean {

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
