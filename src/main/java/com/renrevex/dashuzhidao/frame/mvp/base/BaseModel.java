package com.renrevex.dashuzhidao.frame.mvp.base;

/**
 * 所有数据获取都应该继承的基类；
 */

public interface BaseModel {

}
