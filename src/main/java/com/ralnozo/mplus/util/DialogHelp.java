/*
 * Both two-button forms of getConfirmDialog end in the four-text builder, and one shared static
 * wait dialog is kept for the whole app.
 */
package com.ralnozo.mplus.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

/**
 * AlertDialog builders. In the two-text form, textA/listenerA make the negative button and
 * textB/listenerB the positive one. A null listener just closes the dialog.
 */
public class DialogHelp {

    /**
     * The only wait dialog tracked, replaced by getWaitDialog and cleared by dismissWaitDialog.
     */
    private static ProgressDialog waitDialog;

    private static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
            String textA, String textB, DialogInterface.OnClickListener listenerA,
            DialogInterface.OnClickListener listenerB) {
        AlertDialog.Builder builder = getDialog(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(textA, listenerA);
        builder.setPositiveButton(textB, listenerB);
        return builder;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Argument order flips here: okListener becomes the positive "确定" button and
        // cancelListener the negative "取消" one.
        return getConfirmDialog(context, title, message, "取消", "确定", cancelListener, okListener);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener okListener) {
        // A null cancel listener makes "取消" just close the dialog.
        return getConfirmDialog(context, title, message, okListener, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener okListener) {
        return getConfirmDialog(context, null, message, okListener, null);
    }

    /** One "确定" button. */
    public static AlertDialog.Builder getConfirmDialog1(Context context, String title, String message,
            DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = getDialog(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", okListener);
        return builder;
    }

    /** A plain dialog showing the given view; not shown yet. */
    public static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // The window feature must be requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /** The one wait dialog; a new call closes the previous one. */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        // Closing the old dialog first keeps at most one wait dialog tracked in the field.
        dismissWaitDialog();
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        // A touch outside cannot close it; it goes away through dismissWaitDialog.
        waitDialog.setCanceledOnTouchOutside(false);
        return waitDialog;
    }

    public static void dismissWaitDialog() {
        if (waitDialog != null) {
            try {
                // Dismissing can throw when the window's activity is already gone; the error is
                // swallowed so the field is still cleared.
                if (waitDialog.isShowing()) waitDialog.dismiss();
            } catch (Exception ignored) {
            }
            // Nulling the field makes later dismiss calls do nothing.
            waitDialog = null;
        }
    }
}
