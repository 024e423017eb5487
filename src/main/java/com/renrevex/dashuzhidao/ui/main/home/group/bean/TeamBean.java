/*
 * Models the my-groups reply on three levels: result, a list of classes, and in each class a list
 * of its groups with name and member count. Only GroupListBean has setters, for its two class
 * fields; every other field can only be read after parsing. A missing list stays null and a
 * missing int stays 0.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 我的分组：有小组的班级，每个班级下的小组
 */
public class TeamBean extends BaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ClassListBean> classList;

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public static class ClassListBean {

            private int id;
            private String name;
            /**
             * Null for a class whose reply has no groupList.
             */
            private List<GroupListBean> groupList;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<GroupListBean> getGroupList() {
                return groupList;
            }

            /**
             * classId and className are filled in by the list screen from the class above.
             */
            public static class GroupListBean {

                private int id;
                private String name;
                /**
                 * Number of members in the group, or 0 if the reply leaves it out.
                 */
                private int peopleCount;
                /**
                 * Like className below, this is 0 until setClassId is called, unless the reply
                 * itself carries the field.
                 */
                private int classId;
                private String className;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getPeopleCount() {
                    return peopleCount;
                }

                public int getClassId() {
                    return classId;
                }

                public void setClassId(int classId) {
                    this.classId = classId;
                }

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }
            }
        }
    }
}
