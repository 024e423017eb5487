package com.renrevex.dashuzhidao.util;

/**
 * 字体表
 */
public interface IFontTable {
    /**
     * Each value is one Unicode private-use code point. It shows as an icon only in a TextView
     * using the icon font, for example one set by setDXHTextViewTypeFace.
     */
    String CLOSE = "\ue83f";

    String PERSON = "\ue612";// 头像
    String BOOK_FLAG = "\ue7d2";// 书签
    String BAKET = "\ue6e9";

    String CREATE = "\ue615";//创建笔记的书
    String WRONG_QUEST = "\ue604";// 试题反馈
    String NOTIFY = "\ue651";// 提示
    String BOOK = "\ue613"; // 书
    String RIGHT_HAND = "\ue648";
    String REMARK = "\ue60b";// 备注
    String SCANNER_TIAO = "\ue600";// 条码
    String BAR_CODE = "\ue6c0";// 条码
    String BAR_CODE1 = "\ue802";// 条码
    String STOW = "\ue621";// 收藏
    String CAMERA = "\ue63b";// 相机
    String CAMAER2 = "\ue631";// 相机
    String ERROR = "\ue609";// 错误
    String HINT = "\ue69c";// 提示
    String LITTLE_RIGHT_ARRAW = "\ue69a";// 小右箭头
    String HISTORY = "\ue63c";// 历史
    String RIGHT_ARROW = "\ue62a";// 右箭头
    String SUBTRACTION = "\ue605";// 减号
    String PLUS = "\ue607";// 加号
    String PREVIEW = "\ue662";// 放大
    String RIGHT = "\ue63d";// 正确
    String CART = "\ue6e6";// 购物车
    String HELP = "\ue60a";// 帮助
    String SEARCH = "\ue610";// 搜索
    String DELETE = "\ue630";// 删除
}
