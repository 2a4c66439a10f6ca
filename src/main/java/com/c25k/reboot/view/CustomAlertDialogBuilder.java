/*
 * Inflates dialog_custom_alert once at construction and lets the setters fill its views;
 * showDialog then wraps that view in an AlertDialog. setButton must come before showDialog: both a
 * button tap and a cancel call the stored listener, and without one they throw
 * NullPointerException.
 */
package com.c25k.reboot.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.c25k.reboot.R;

/**
 * A dialog with a title, a description, a link, the app version and one button. Backing out of
 * it counts as the negative answer.
 */
public class CustomAlertDialogBuilder {

    private final Activity activity;
    private final View view;
    private DialogClickListener dialogClickListener;

    public CustomAlertDialogBuilder(Activity activity) {
        this.activity = activity;
        // Inflated without a parent because the dialog supplies its container, so the layout
        // root's own layout attributes are not applied.
        view = activity.getLayoutInflater().inflate(R.layout.dialog_custom_alert, null);
    }

    public void setTitle(String title) {
        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(title);
    }

    public void setDescription(String description) {
        ((TextView) view.findViewById(R.id.tvDialogDescription)).setText(description);
    }

    public void setLink(String text, String url) {
        TextView link = view.findViewById(R.id.tvDialogLink);
        link.setText(text);
        link.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    public void setAppVersion(String appVersion) {
        ((TextView) view.findViewById(R.id.tvAppVersion)).setText(appVersion);
    }

    /**
     * Runs on each tap on the app version.
     */
    public void setFCMToken(View.OnClickListener onVersionClicked) {
        // Only one listener is kept; a later call replaces the earlier one.
        view.findViewById(R.id.tvAppVersion).setOnClickListener(onVersionClicked);
    }

    public void setButton(String text, DialogClickListener dialogClickListener) {
        ((TextView) view.findViewById(R.id.btnDialog)).setText(text);
        // Kept rather than wired now because the button handler needs the dialog, which exists
        // only inside showDialog.
        this.dialogClickListener = dialogClickListener;
    }

    public void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setOnCancelListener(d -> dialogClickListener.onNegativeButtonClicked())
                .create();
        // dismiss does not fire the cancel listener, so a tap reports only the positive answer.
        view.findViewById(R.id.btnDialog).setOnClickListener(v -> {
            dialog.dismiss();
            dialogClickListener.onPositiveButtonClicked();
        });
        dialog.show();
    }

    public interface DialogClickListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
