/*
 * A list entry for a sectioned adapter that is either a header row with a title string or a
 * content row wrapping one homework list item.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HomeworkSection extends SectionEntity<HomeworkBean.ListBean> {

    public HomeworkSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeworkSection(HomeworkBean.ListBean listBean) {
        super(listBean);
    }

}
