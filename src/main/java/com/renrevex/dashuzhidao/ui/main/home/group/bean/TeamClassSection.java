/*
 * Wraps data for a sectioned list: the (isHeader, header) constructor makes a grade title row, and
 * the other constructor carries one class bean as an item row.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TeamClassSection extends SectionEntity<TeamClassBean.ResultBean.GradeListBean.ClassListBean> {

    public TeamClassSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamClassSection(TeamClassBean.ResultBean.GradeListBean.ClassListBean classBean) {
        super(classBean);
    }

}
