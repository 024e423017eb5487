/*
 * One-method callback contract through which a host passes view clicks onward.
 */
package com.renrevex.dashuzhidao.ui.main.maininterface;

import android.view.View;

public interface IBridgeActvity {

    void onClick(View view);
}
