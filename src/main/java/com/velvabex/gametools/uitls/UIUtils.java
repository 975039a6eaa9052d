/*
 * Shows a loading dialog, a two-button modal and centered toasts on the main activity that GTCore
 * reports, posting each build to that activity's UI thread so callers may use any thread. The
 * modal cannot be closed by back or by an outside touch. It dismisses itself first and then
 * reports true for confirm or false for cancel through its callback. All three need the main
 * activity to exist when called.
 */
package com.velvabex.gametools.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.R;

public class UIUtils {
    /**
     * There is one shared loading dialog, set and cleared on the UI thread. Non-null means it is
     * shown.
     */
    private static Dialog loadingDialog;

    private static void showLoadingDialog(Activity context, String message) {
        if (loadingDialog == null) {
            // Bound to the activity passed in, and the message is set only here, so a later
            // showLoading cannot change the text of a dialog already shown.
            loadingDialog = new Dialog(context, R.style.custom_dialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            TextView textView = loadingDialog.findViewById(R.id.title);
            textView.setText(message);
            loadingDialog.show();
        }
    }

    private static void onConfirmClick(Dialog dialog,ShowModalCallback callback, View v){
        // Dismissed before the callback runs, so the callback may open another modal without
        // stacking on this one.
        dialog.dismiss();
        callback.onResult(true);
    }

    private static void onCancelClick(Dialog dialog,ShowModalCallback callback, View v){
        dialog.dismiss();
        callback.onResult(false);
    }


    public static void hideLoading() {
        // Checked and cleared on the UI thread, after any build that showLoading posted before.
        GTCore.getInstance().getMainActivityManager().getMainActivity().runOnUiThread(() -> {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                // Cleared so the next showLoading builds a fresh dialog, possibly on a newer
                // activity.
                loadingDialog = null;
            }
        });
    }

    private static void buildModalDialog(Activity context, String cancelText, String confirmText, String title, String content, ShowModalCallback callback) {
        // Each call builds a new dialog that nothing else keeps a reference to; it closes only
        // through its own buttons.
        Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_show_modal);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView cancel = dialog.findViewById(R.id.disagree);
        TextView confirm = dialog.findViewById(R.id.agree);

        // A null or empty cancelText hides the cancel button, leaving confirm alone, so the
        // callback can then only receive true.
        if(cancelText != null && cancelText.length() > 0) cancel.setText(cancelText);
        else cancel.setVisibility(View.GONE);
        // With no confirmText the button keeps the text from the layout.
        if(confirmText != null && confirmText.length() > 0) confirm.setText(confirmText);
        ((TextView)dialog.findViewById(R.id.title)).setText(title);
        ((TextView)dialog.findViewById(R.id.content)).setText(content);

        confirm.setOnClickListener(v -> onConfirmClick(dialog, callback, v));
        cancel.setOnClickListener(v -> onCancelClick(dialog, callback, v));
    }

    private static void makeToast(Activity context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLoading(String message) {
        // Checked on the UI thread, in order with hideLoading, because several posts can queue
        // before the first builds the dialog. Later messages are then dropped.
        Activity context = GTCore.getInstance().getMainActivityManager().getMainActivity();
        context.runOnUiThread(() -> UIUtils.showLoadingDialog(context, message));
    }

    public static void showModal(String title, String content, String cancelText, String confirmText, ShowModalCallback callback) {
        Activity context = GTCore.getInstance().getMainActivityManager().getMainActivity();
        context.runOnUiThread(() -> buildModalDialog(context, cancelText, confirmText, title, content, callback));
    }

    public static void showToast(String message, int duration) {
        Activity context = GTCore.getInstance().getMainActivityManager().getMainActivity();
        context.runOnUiThread(() -> makeToast(context, message, duration));
    }

    public static void showToast(String message) {
        // Defaults to the short duration; the toast is always centered.
        showToast(message, Toast.LENGTH_SHORT);
    }
    

    public interface ShowModalCallback{
        void onResult(boolean value);
    }
}
