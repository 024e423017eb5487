package com.renrevex.dashuzhidao.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.renrevex.daoxuehaoutils.SizeUtils;

/**
 * Builds styled Spanned text for TextViews by assembling small HTML strings and parsing them with
 * Html.fromHtml. It also has two helpers that set a left compound drawable and the icon font on a
 * TextView. The private helpers wrap text in big, small or font-color tags. The public text
 * builders concatenate or format their inputs into HTML and parse it once.
 */
public class DXHTextUtils {

    private static String getBigHtml(String text) {
        return "<big>" + text + "</big>";
    }

    private static String getSmallHtml(String text) {
        return "<small>" + text + "</small>";
    }

    private static String getColorHtml(Context context, int colorId, String msg) {
        // ContextCompat returns an ARGB int, and masking with 0x00ffffff drops the alpha so the
        // hex holds RGB only; for example 0xFFFF0000 gives #ff0000.
        String lineColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, colorId) & 0x00ffffff);
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"");
        sb.append(lineColorHex);
        sb.append("\">");
        sb.append(msg);
        sb.append("</font>");
        return sb.toString();
    }
    public static Spanned getBookScanBtnCameraText() {
        // IFontTable.CAMERA is a Unicode private-use character, so how it looks depends on the
        // TextView's typeface.
        return Html.fromHtml(IFontTable.CAMERA + " " + "拍封面");
    }

    public static Spanned getBuyTimerSpan(int leaveSecond) {
      // Seconds are split into whole minutes and the remainder: 125 gives 2 and 5, and 45 gives 0
      // and 45.
      int  minute = leaveSecond / 60;
        int second = leaveSecond % 60;
        // Under a minute, the minute part is left out and the prompt text itself is shown small.
        if (minute == 0){
            String msg = getSmallHtml("您还需等待")+"<br/>"+second+getSmallHtml("秒");
            return Html.fromHtml(String.format(msg));
        }else{
            String  msg = "您还需等待" + "<br/>" + minute + getSmallHtml("分")+second +getSmallHtml("秒");
            return Html.fromHtml(String.format(msg));
        }
    }

    /**
     * 解析html文本
     *
     * @param html
     * @return
     */
    public static Spanned getHtmlSpan(String html) {
        // Null or empty input yields an empty Spanned instead of being passed on to Html.fromHtml.
        if (TextUtils.isEmpty(html)) return Html.fromHtml("");
        return Html.fromHtml(html);
    }

    public static Spanned getTest1(String html) {
        html = "<b><i>书粉权限<br/>1.享受会员时段优先权时间(18:00-23:00)<br/>2.可查阅本书题型辅导</i></b>";
        return Html.fromHtml(html);
    }

    public static Spanned getTest2(String html) {
        html = "<b><i>" + html + "</i></b>";
        return Html.fromHtml(html);
    }

    public static Spanned getQueryDXHBuyBook(String price, String str2, String str3, String str4, String str5, String str6) {
        String format = "本书《%s》%s%s%s<br/>题目数量：%s道<br/>题目配有“逐步提示、详细解答、解后反思、举一反三、相关微课”，就像老师在身边。<br/> 解锁此书，仅需%s元";
        // Arguments fill the placeholders in order, str2 through str6 and then price, so price
        // lands in the last %s.
        format = String.format(format, str2, str3, str4, str5, str6, price);
        return Html.fromHtml(format);
    }


    /**
     * 书籍扫描条目标题
     *
     * @return
     */
    public static Spanned getBookScanItemTitle(String name, String author, String series, String category) {
        return Html.fromHtml(name + " " + author + "<br/>" + series + "<br/>" + category+"</font>");
    }

    /**
     * 設置drawable的left
     */
    public static void setLeftDrawble(Context context, TextView textView, int drawableid, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(drawableid);
        // width and height are in dp and are converted to pixels. setCompoundDrawables uses the
        // drawable's bounds, so they must be set first or it draws at zero size.
        drawable.setBounds(0, 0, SizeUtils.dp2px(context, width), SizeUtils.dp2px(context, height));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setDXHTextViewTypeFace(TextView textView, Context context) {
        // The typeface is loaded from assets again on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        textView.setTypeface(typeface);
    }

    /**
     * 条码找书：
     */
    public static Spanned getBookScanText() {
        return Html.fromHtml("条码找书");
    }

    /**
     * 反馈提示文本
     */
    public static String getFeedBackDXHText1() {
        return "温馨提示：您查询的号码不存在，您可以逛逛导学书城，那里有3万本教辅书籍，试试用书名搜索一下吧！";
    }
}
