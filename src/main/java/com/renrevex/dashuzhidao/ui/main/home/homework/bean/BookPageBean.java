/*
 * Describes one book (id, name, subject, grade, edition and cover image) and its pages grouped
 * under labels: each PageLabelListBean names a label and lists the page numbers under it.
 * PageListBean repeats its group's label in its own field, which stays null until setPageLabel
 * copies it in. All other fields are only read after parsing.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.util.List;

/**
 * 一本书的信息和按标签分组的页码列表
 */
public class BookPageBean extends BaseBean {

    private String id;
    private String name;
    private String subject;
    private String grade;
    private String edition;
    private String image;
    private List<PageLabelListBean> pageLabelList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubject() {
        return subject;
    }

    public String getGrade() {
        return grade;
    }

    public String getEdition() {
        return edition;
    }

    public String getImage() {
        return image;
    }

    public List<PageLabelListBean> getPageLabelList() {
        return pageLabelList;
    }

    public static class PageLabelListBean {

        /**
         * Label shared by every page in pageList.
         */
        private String pageLabel;
        private List<PageListBean> pageList;

        public String getPageLabel() {
            return pageLabel;
        }

        public List<PageListBean> getPageList() {
            return pageList;
        }

        /**
         * pageLabel is stamped by the page list screen from the label above it.
         */
        public static class PageListBean {

            /**
             * Page number as an int; 0 when the reply has none.
             */
            private int pageNum;
            private String pageLabel;

            public int getPageNum() {
                return pageNum;
            }

            public String getPageLabel() {
                return pageLabel;
            }

            public void setPageLabel(String pageLabel) {
                this.pageLabel = pageLabel;
            }
        }
    }
}
