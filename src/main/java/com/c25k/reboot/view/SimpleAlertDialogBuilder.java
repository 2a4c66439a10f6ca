/*
 * Builds and shows a standard two-button dialog at once. A null listener leaves that button just
 * closing the dialog, and backing out cancels it without calling either listener.
 */
package com.c25k.reboot.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.c25k.reboot.home.BaseActivity;

public class SimpleAlertDialogBuilder {

    public static void showAlertDialog(BaseActivity activity, String title, String message, String positiveText, String negativeText,
                                       DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative)
                .show();
    }
}
