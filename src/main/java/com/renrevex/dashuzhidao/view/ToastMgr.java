/*
 * Keeps one custom-layout Toast in the single enum constant and reuses it for every message. init
 * must be called first: it inflates toast_view, finds its text view and attaches the view to a new
 * Toast. Before that tv is null, so no show overload displays anything.
 */
package com.renrevex.dashuzhidao.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrevex.dashuzhidao.R;

public  enum ToastMgr {
    builder;
    private View view;
    private Toast toast;

    private TextView tv;

    /**
     * Calling init again replaces the view, text view and toast with ones built from the new
     * context.
     */
    public void init(Context context) {
        view = LayoutInflater.from(context).inflate(
                R.layout.toast_view, null);
        tv = view.findViewById(R.id.toast_textview);
        toast = new Toast(context);
        toast.setView(view);
    }

    /**
     * typeString is the fallback text: show("", "Saved") displays "Saved", and if both are empty
     * nothing is shown.
     */
    public void show(CharSequence shortText, String typeString) {
        if (TextUtils.isEmpty(shortText)) {
            shortText = typeString;
        }
        if (!TextUtils.isEmpty(shortText) && tv != null) {
            tv.setText(shortText);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Empty text is ignored, and the duration is always Toast.LENGTH_SHORT.
     */
    public void show(CharSequence shortText) {
        if (!TextUtils.isEmpty(shortText) && tv != null) {
            tv.setText(shortText);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void show(CharSequence shortText, int duration) {
        // shortText must not be null here, since length() is called without a check. duration goes
        // straight to setDuration.
        if (shortText.length() == 0) {
            return;
        }
        if (tv != null) {
            tv.setText(shortText);
            toast.setDuration(duration);
            toast.show();
        }
    }

}
