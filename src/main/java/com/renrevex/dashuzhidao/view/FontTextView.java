/*
 * A TextView that switches to the icon typeface through DXHTextUtils when it is built, so its text
 * renders as icon glyphs.
 */
package com.renrevex.dashuzhidao.view;

import android.content.Context;
import android.widget.TextView;

import com.renrevex.dashuzhidao.util.DXHTextUtils;

/**
 * 使用图标字体(assets/iconfont.ttf)的TextView，可显示IFontTable中的图标
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        DXHTextUtils.setDXHTextViewTypeFace(this, context);
    }
}
