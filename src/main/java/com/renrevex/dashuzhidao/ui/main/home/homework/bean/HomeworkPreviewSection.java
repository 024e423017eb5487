/*
 * A list entry for a sectioned adapter that is either a header row with a title string or a
 * content row wrapping one question from a homework preview.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class HomeworkPreviewSection extends SectionEntity<HomeworkPreviewBean.QuestionBean.QuestionListBean> {

    public HomeworkPreviewSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HomeworkPreviewSection(HomeworkPreviewBean.QuestionBean.QuestionListBean questionListBean) {
        super(questionListBean);
    }

}
