/*
 * Keeps in memory the page list of the current textbook and the last page seen in each book, and
 * steps back or forward through that list. Until setOneBookInfo supplies the list, getPre and
 * getNext return null and getLablePosition returns -1. A page is found first by its label group,
 * then by page number within that group; stepping past either end of a group moves into the
 * neighbouring group.
 */
package com.renrevex.dashuzhidao.data.store;

import android.util.SparseArray;

import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于临时保存当前看到的某页数据，无多余判断
 * 只支持当前教材的前后翻页
 */
public enum BookPageStore {
    INSTANCE;
    // 缓存上一次最后看到的每本教材的某页位置
    private SparseArray<OnePageInfo> mLastPage = new SparseArray<>();
    /**
     * Book ids ordered by when setLastPage last saw them, with the most recent at the end.
     */
    private List<Integer> mBookIdList = new ArrayList<>();
    // 页码列表信息数据
    private BookPageBean mResultBean;

    BookPageStore() {
    }

    public void init() {
        mLastPage = new SparseArray<>();
        mBookIdList = new ArrayList<>();
    }

    public OnePageInfo getLastPage(int bookId) {
        return mLastPage.get(bookId);
    }

    // 记录某本教材最后看到的页
    public void setLastPage(OnePageInfo curPage) {
        mLastPage.put(curPage.bookId, curPage);
        Integer bookId = curPage.bookId;
        // 最后的Id放在最后面
        if (mBookIdList.contains(bookId)) {
            // bookId is an Integer here, so remove takes the object overload and drops that id
            // rather than the element at that index.
            mBookIdList.remove(bookId);
        }
        mBookIdList.add(bookId);
    }

    // 设置页码列表数据
    public void setOneBookInfo(BookPageBean bean) {
        mResultBean = bean;
    }

    // 获取某一页目前所在列表
    private BookPageBean.PageLabelListBean getListBean(OnePageInfo curPage) {
        if (mResultBean == null) {
            return null;
        }
        // The first group whose label equals curPage.label is returned; the match is by label
        // only, not by book id.
        for (BookPageBean.PageLabelListBean portionBean : mResultBean.getPageLabelList()) {
            if (portionBean.getPageLabel().equals(curPage.label)) {
                return portionBean;
            }
        }
        return null;
    }

    // 判断某一页当前的位置
    private int getPagePos(BookPageBean.PageLabelListBean listBean, OnePageInfo curPage) {
        for (int i = 0; i < listBean.getPageList().size(); ++i) {
            BookPageBean.PageLabelListBean.PageListBean pageBean = listBean.getPageList().get(i);
            if (pageBean.getPageNum() == curPage.page) {
                return i;
            }
        }
        return -1;
    }

    // 是否有上一页
    public boolean hasPre(OnePageInfo curPage) {
        return getPre(curPage) != null;
    }

    // 获取上一页
    public OnePageInfo getPre(OnePageInfo curPage) {
        if (mResultBean == null) {
            return null;
        }
        BookPageBean.PageLabelListBean listBean = getListBean(curPage);
        if (listBean == null) {
            return null;
        }
        int pagePos = getPagePos(listBean, curPage);
        // 本列表有上一页
        if (pagePos > 0) {
            BookPageBean.PageLabelListBean.PageListBean pageBean = listBean.getPageList().get(--pagePos);
            return new OnePageInfo(curPage.bookId, curPage.label, pageBean.getPageNum());
        }
        // 本列表无上一页,上一列表有页
        int portionPos = mResultBean.getPageLabelList().indexOf(listBean);
        // Example: with groups A=[1,2] and B=[3,4], stepping back from B page 3 gives pagePos 0
        // and portionPos 1, so the result is A page 2, the last page of the previous group; a page
        // missing from its group gives -1 and also lands here.
        if (portionPos > 0) {
            return new OnePageInfo(curPage.bookId, mResultBean.getPageLabelList().get(--portionPos).getPageLabel(),
                    mResultBean.getPageLabelList().get(portionPos).getPageList().get(mResultBean.getPageLabelList().get(portionPos).getPageList().size() - 1).getPageNum());
        }
        return null;
    }

    // 下一页
    public OnePageInfo getNext(OnePageInfo curPage) {
        if (mResultBean == null) {
            return null;
        }
        BookPageBean.PageLabelListBean listBean = getListBean(curPage);
        if (listBean == null) {
            return null;
        }
        // A page missing from its group gives -1 here, so pagePos becomes 0 and the group's first
        // page is returned.
        int pagePos = getPagePos(listBean, curPage) + 1;
        if (pagePos < listBean.getPageList().size()) {
            BookPageBean.PageLabelListBean.PageListBean pageBean = listBean.getPageList().get(pagePos);
            return new OnePageInfo(curPage.bookId, curPage.label, pageBean.getPageNum());
        }
        // 本列表无下一页,下一列表有页
        int portionPos = mResultBean.getPageLabelList().indexOf(listBean) + 1;
        if (portionPos < mResultBean.getPageLabelList().size()) {
            // Stepping forward from A page 2 in the example above gives pagePos 2, past A's size,
            // so the result is B page 3, the next group's first page.
            return new OnePageInfo(curPage.bookId, mResultBean.getPageLabelList().get(portionPos).getPageLabel(),
                    mResultBean.getPageLabelList().get(portionPos).getPageList().get(0).getPageNum());
        }
        return null;
    }

    // 获取页码列表在结果中的位置
    public int getLablePosition(OnePageInfo curPage) {
        if (mResultBean == null) {
            return -1;
        }
        BookPageBean.PageLabelListBean listBean = getListBean(curPage);
        // With no matching group listBean is null, and indexOf then gives -1 unless the list holds
        // a null entry.
        return mResultBean.getPageLabelList().indexOf(listBean);
    }

    public void clear() {
        // init replaces both collections, dropping every last page and the id order, and then the
        // page list is dropped too.
        init();
        mResultBean = null;
    }

    public static class OnePageInfo {
        public int bookId;
        public String label = "";
        public int page;

        public OnePageInfo(int bookId, String label, int page) {
            this.bookId = bookId;
            this.label = label;
            this.page = page;
        }

        @Override
        public boolean equals(Object object) {
            OnePageInfo otherInfo = (OnePageInfo) object;
            return this.bookId == otherInfo.bookId && this.page == otherInfo.page && this.label.equals(otherInfo.label);
        }
    }
}
