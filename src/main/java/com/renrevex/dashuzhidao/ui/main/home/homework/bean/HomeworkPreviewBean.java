/*
 * Holds one homework's detail reply in two parts. homework is the header data: title, subtitle,
 * send time, question count, subject name and colour, remarks and cover. question is a list of
 * pages, each with its label, a text of question labels and the questions on it.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 作业详情：作业信息和按页分组的题目
 */
public class HomeworkPreviewBean extends BaseBean {

    private HomeworkBean homework;
    private List<QuestionBean> question;

    public HomeworkBean getHomework() {
        return homework;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    /**
     * This nested HomeworkBean is a different class from the HomeworkBean in the same package.
     * Inside this file the simple name means the nested one, and code elsewhere must import or
     * qualify it to tell them apart.
     */
    public static class HomeworkBean {

        private String title;
        private String subtitle;
        private String sendTime;
        private int questCount;
        private String subjectName;
        /**
         * Subject colour is kept as a string, as the reply sends it.
         */
        private String subjectColor;
        private String remarks;
        private String bookCover;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSendTime() {
            return sendTime;
        }

        public int getQuestCount() {
            return questCount;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getSubjectColor() {
            return subjectColor;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getBookCover() {
            return bookCover;
        }
    }

    /**
     * One page of the homework; questionLabels names its questions, e.g. "第1题、第2题".
     */
    public static class QuestionBean {

        private String pageLabel;
        private String questionLabels;
        private List<QuestionListBean> questionList;

        public String getPageLabel() {
            return pageLabel;
        }

        public String getQuestionLabels() {
            return questionLabels;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        /**
         * Each question has the string fields sid, title and quest, which are null when missing.
         */
        public static class QuestionListBean {

            private String sid;
            private String title;
            private String quest;

            public String getSid() {
                return sid;
            }

            public String getTitle() {
                return title;
            }

            public String getQuest() {
                return quest;
            }
        }
    }
}
