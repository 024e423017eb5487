/*
 * Holds a list of books, each with an id, name, subject, grade, edition and image, all kept as
 * strings.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.renrevex.dashuzhidao.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍列表（最近使用、搜索结果）; Serializable since it is handed to the search screen in an Intent
 */
public class BookIndexBook extends BaseBean implements Serializable {

    /**
     * The list object itself must also be serializable when it is sent, as an ArrayList is.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * ListBean must be Serializable too: Java serialization walks every object the outer bean
     * reaches and throws NotSerializableException on any that is not.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String subject;
        private String grade;
        private String edition;
        private String image;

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
    }
}
