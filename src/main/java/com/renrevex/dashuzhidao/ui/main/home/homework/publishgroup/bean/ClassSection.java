/*
 * Wraps a class entry as one row of a sectioned list: the flag-and-title constructor builds a
 * header row, the other builds a data row.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ClassSection extends SectionEntity<ClassBean.ListBean.ClassesBean> {
    public ClassSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ClassSection(ClassBean.ListBean.ClassesBean bean) {
        super(bean);
    }
}
