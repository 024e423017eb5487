/*
 * Holds the version-check answer in these fields, on top of BaseBean's success and message, and
 * has getters only.
 */
package com.renrevex.dashuzhidao.data.model;

import com.renrevex.dashuzhidao.bean.BaseBean;

/**
 * 版本更新检测的返回; isUpdate and isForceUpdate are 1 for yes, 0 for no
 */
public class UpdateApp extends BaseBean {

    private int isUpdate;
    /**
     * This is an int, not a boolean, so a caller tests getIsForceUpdate() == 1.
     */
    private int isForceUpdate;
    private String versionName;
    private String size;
    private String info;
    private String url;
    private String md5;

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSize() {
        return size;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
