/*
 * A list entry for a sectioned adapter that is either a header row carrying a title string or a
 * content row wrapping one book page record.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BookPageSection extends SectionEntity<BookPageBean.PageLabelListBean.PageListBean> {

    public BookPageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BookPageSection(BookPageBean.PageLabelListBean.PageListBean pageListBean) {
        super(pageListBean);
    }

}
