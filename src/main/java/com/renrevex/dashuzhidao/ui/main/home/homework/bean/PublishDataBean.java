/*
 * A serializable data holder for a list of question groups. Each group pairs a label name, a page
 * number string and an int position with its own list of entries. Each entry holds four string
 * fields, among them an index and a book id. The classes only store and return what they are given
 * and do no checks, so any field or list may be null. Both nested classes implement Serializable,
 * so the whole tree can be written out with Java serialization as long as the List implementations
 * put into it are serializable too.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import java.io.Serializable;
import java.util.List;

public class PublishDataBean implements Serializable {

    private List<QuestsBean> quests;

    public List<QuestsBean> getQuests() {
        return quests;
    }

    public void setQuests(List<QuestsBean> quests) {
        this.quests = quests;
    }

    public static class QuestsBean implements Serializable {

        private String label_name;
        /**
         * Kept as a String rather than a number, so no parsing or range check happens here.
         */
        private String page_num;
        /**
         * A plain int, so it reads as 0 until a setter or deserializer assigns it.
         */
        private int lablePsition;
        /**
         * The entries belonging to this label group, returned and stored by reference with no
         * copying.
         */
        private List<ListBean> list;

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public String getPage_num() {
            return page_num;
        }

        public void setPage_num(String page_num) {
            this.page_num = page_num;
        }

        public int getLablePsition() {
            return lablePsition;
        }

        public void setLablePsition(int lablePsition) {
            this.lablePsition = lablePsition;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry inside a label group. Every field is a String, so ids and indexes are never
         * converted to numbers in this class.
         */
        public static class ListBean implements Serializable {

            private String index;
            private String dxh;
            private String sid;
            private String book_id;

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getDxh() {
                return dxh;
            }

            public void setDxh(String dxh) {
                this.dxh = dxh;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getBook_id() {
                return book_id;
            }

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }
        }
    }
}
