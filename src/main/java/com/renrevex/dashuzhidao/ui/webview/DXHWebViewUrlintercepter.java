/*
 * Single shared instance that uses the context most recently set by DXHWebView.init. intercepter
 * returns true when it handled the URL: tel: numbers go to CallPhoneUtil, and other non-http
 * schemes open an outside app, with failures ignored. It returns false for http and https, which
 * are left for the caller to load.
 */
package com.renrevex.dashuzhidao.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrevex.dashuzhidao.util.CallPhoneUtil;

public enum DXHWebViewUrlintercepter {
    SEFL;

    private static final String TEL = "tel:";

    private Context mContext;

    public void init(Context context){
        mContext = context;
    }

    private void callPhone(String telUrl){
        // "tel: 123" becomes "123".
        String phone = telUrl.replaceAll(TEL,"").trim();
        new CallPhoneUtil(mContext).call(phone);
    }

    public boolean intercepter(String url) {
        if (url.startsWith(TEL)) {
            callPhone(url);
            return true;
        } else if(!url.startsWith("http")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e){

            }
            return true;
        }
        return false;
    }
}
