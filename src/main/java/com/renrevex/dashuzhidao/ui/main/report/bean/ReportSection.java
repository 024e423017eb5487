/*
 * Wraps either a date-group header string or one report bean as a row of the sectioned report
 * list.
 */
package com.renrevex.dashuzhidao.ui.main.report.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ReportSection extends SectionEntity<ReportBean.ListBeanX.ListBean> {
    public ReportSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public ReportSection(ReportBean.ListBeanX.ListBean  bean) {
        super(bean);
    }
}
