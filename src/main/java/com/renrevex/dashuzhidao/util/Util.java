package com.renrevex.dashuzhidao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 剪贴板、文件拷贝、输入框工具
 */
public class Util {

    /**
     * Drops typed or pasted text that holds an emoji (a surrogate pair or a symbol character).
     */
    public static InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * 复制到剪贴板
     */
    public static void addClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastMgr.builder.show("已复制到剪贴板");
    }

    /**
     * Copies src to dst, making dst's folder when needed.
     *
     * @return false when src cannot be read or dst cannot be written
     */
    public static boolean copyFile(String src, String dst) {
        File dstFile = new File(dst);
        dstFile.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Focuses the field and opens the keyboard once the page's window is up.
     */
    public static void showEditKeyBroad(final EditText editText, Context context) {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtils.showSoftInput(editText);
            }
        }, 300);
    }
}
