/*
 * Lists all of the teacher's classes grouped by grade: each ListBean has a grade name and its
 * classes, and each class has an int id and a name. Lists stay null when the reply leaves them
 * out.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 老师的全部班级，按年级分组
 */
public class ClassBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * A grade is named only; it has no id.
         */
        private String gradeName;
        private List<ClassesBean> classes;

        public String getGradeName() {
            return gradeName;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public static class ClassesBean {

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
