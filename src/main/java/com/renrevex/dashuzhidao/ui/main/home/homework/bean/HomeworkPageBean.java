/*
 * Holds two display texts, a page label and that page's question numbers, in public fields set by
 * the constructor.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bean;

/**
 * 作业预览头部的一行：页码标签和该页的题号
 */
public class HomeworkPageBean {

    public String title;
    public String subTitle;

    public HomeworkPageBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
