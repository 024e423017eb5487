/*
 * Row for a sectioned team list: one constructor builds a title header from a string, and the
 * other wraps one group bean as an item row.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TeamSection extends SectionEntity<TeamBean.ResultBean.ClassListBean.GroupListBean> {

    public TeamSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TeamSection(TeamBean.ResultBean.ClassListBean.GroupListBean groupListBean) {
        super(groupListBean);
    }

}
