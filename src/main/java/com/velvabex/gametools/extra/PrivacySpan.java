/*
 * Clickable span that opens its PrivacyPolicy's privacy-policy URL in a browser; the URL is read
 * at each click, so later setter calls apply.
 */
package com.velvabex.gametools.extra;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.velvabex.gametools.uitls.Utils;

class PrivacySpan extends ClickableSpan {
    final PrivacyPolicy privacyPolicy;
    final Activity activity;

    PrivacySpan(PrivacyPolicy privacyPolicy, Activity activity) {
        this.privacyPolicy = privacyPolicy;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Utils.openBrowser(activity, privacyPolicy.privacyPolicyUrl);
    }
}
