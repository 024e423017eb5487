/*
 * Wraps a group entry as a sectioned-list row. The flag-and-title constructor builds a class
 * header, and the other builds a group row; PublishScopeActivity uses both.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GroupSection extends SectionEntity<GroupBean.ListBean.GroupsBean> {
    public GroupSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GroupSection(GroupBean.ListBean.GroupsBean bean) {
        super(bean);
    }
}
