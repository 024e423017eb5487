/*
 * Models the my-classes reply as result, a list of grades, and under each grade its classes with
 * an id and a name. Missing lists stay null and missing ids stay 0.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 我的班级，按年级分组
 */
public class TeamClassBean extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * One entry per grade; a grade holds only a name and has no id.
         */
        private List<GradeListBean> gradeList;

        public List<GradeListBean> getGradeList() {
            return gradeList;
        }

        public static class GradeListBean {

            private String name;
            /**
             * Classes belonging to this grade, kept in the order they were parsed.
             */
            private List<ClassListBean> classList;

            public String getName() {
                return name;
            }

            public List<ClassListBean> getClassList() {
                return classList;
            }

            public static class ClassListBean {

                /**
                 * Class id as an int; 0 when the reply has none.
                 */
                private int id;
                private String name;
                private String gradeName;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setGradeName(String gradeName) {
                    this.gradeName = gradeName;
                }
            }
        }
    }
}
