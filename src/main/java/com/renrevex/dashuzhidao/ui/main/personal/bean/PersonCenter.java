/*
 * One row for the profile or settings list: the title is fixed at construction, while setSubTitle
 * can change the right-hand text afterwards.
 */
package com.renrevex.dashuzhidao.ui.main.personal.bean;

/**
 * 个人中心、设置列表的一行：标题和右侧的说明
 */
public class PersonCenter {

    private String title;
    private String subTitle;

    public PersonCenter(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
