/*
 * Shows a consent dialog that links to the user agreement and the privacy policy. show posts to
 * the UI thread. If the stored PRIVACY_POLICY flag is true, the callback gets true at once;
 * otherwise a non-cancelable dialog waits for a button. Agree stores the flag and calls back true.
 * Disagree calls back false and leaves the flag unset, so the dialog appears again on the next
 * show. The two link spans read the URL fields when clicked, so setter calls still apply after the
 * dialog is shown.
 */
package com.velvabex.gametools.extra;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velvabex.gametools.R;
import com.velvabex.gametools.storage.GTStorage;

public class PrivacyPolicy {
    /**
     * Read by UserAgreementSpan on each click; setUserAgreementUrl replaces it.
     */
    String userAgreementUrl = "https://docs.example/EXTRAFILE/yhxy.html";
    String privacyPolicyUrl = "https://docs.example/EXTRAFILE/privacy.html";

    private static void onAgreeClicked(Dialog dialog, Callback callback, View view) {
        dialog.dismiss();
        // The flag is stored before the callback, so a callback that calls show again gets true
        // without a dialog.
        GTStorage.setStorage("PRIVACY_POLICY", true);
        callback.onResult(true);
    }

    private static void onDisagreeClicked(Dialog dialog, Callback callback, View view) {
        dialog.dismiss();
        callback.onResult(false);
    }

    private void showPrivacyDialog(Callback callback, Activity activity) {
        if (GTStorage.getStorage("PRIVACY_POLICY", false)) {
            callback.onResult(true);
        } else {
            Dialog dialog = new Dialog(activity, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_privacy);
            // Back and outside taps cannot close it, so only the two buttons end it and call the
            // callback.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView disagree = dialog.findViewById(R.id.disagree);
            TextView agree = dialog.findViewById(R.id.agree);
            String text = "    我们非常重视您的个人信息和隐私保护为了更好地保护您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》、《隐私政策》内的所有条款，如您对以上协议有任何疑问，可与我们客户服务部门联系，我们会给予您必要的帮助。";
            SpannableString span = new SpannableString(text);
            // The offsets are fixed character positions in text, with the end exclusive; if the
            // text changes they must be recomputed, or the link and colors land on other
            // characters.
            span.setSpan(new UserAgreementSpan(this, activity), 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new BackgroundColorSpan(Color.WHITE), 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")), 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new PrivacySpan(this, activity), 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new BackgroundColorSpan(Color.WHITE), 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")), 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView content = dialog.findViewById(R.id.content);
            content.setText(span);
            // LinkMovementMethod routes taps to the clickable spans; without it the links would
            // not respond.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight, so a tapped link shows no selection background.
            content.setHighlightColor(Color.TRANSPARENT);
            agree.setOnClickListener(v -> onAgreeClicked(dialog, callback, v));
            disagree.setOnClickListener(v -> onDisagreeClicked(dialog, callback, v));
        }
    }

    /**
     * Setters return this so calls chain, e.g. new
     * PrivacyPolicy().setPrivacyPolicyUrl(a).setUserAgreementUrl(b).show(activity, cb).
     */
    public PrivacyPolicy setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
        return this;
    }

    public PrivacyPolicy setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
        return this;
    }

    public void show(Activity activity, Callback callback) {
        activity.runOnUiThread(() -> showPrivacyDialog(callback, activity));
    }

    public interface Callback {
        void onResult(boolean ok);
    }
}
