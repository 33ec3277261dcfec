package com.zaldetia.singtico.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldetia.singtico.R;

/**
 * A utility class for managing and showing various dialogs.
 */
public class DialogsHelper {

    /**
     * Shows permission denied dialog with a button that opens the app settings.
     */
    public static void showStoragePermissionDeniedDialog(final Activity activity) {
        // Cancelable, so the user can close the dialog without going to the settings screen.
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_storage_permission_denied))
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelable(true)
                .create();
        Button btnOpenSettings = dialog.getHolderView()
                .findViewById(R.id.dialog_permission_denied_button_open_settings);
        // The dialog stays open after the click, so it is still showing when the user comes back
        // from settings.
        btnOpenSettings.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:<name>" URI selects which app's details screen opens, here this app's
            // own.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        });
        dialog.show();
    }

    /**
     * Same as the storage-only dialog but with its own layout and button id. The button must exist
     * in that layout, or findViewById returns null and setting the listener throws.
     */
    public static void showStorageAndAudioPermissionDeniedDialog(final Activity activity) {
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentHolder(new ViewHolder(R.layout.dialog_storage_and_audio_permission_denied))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelable(true)
                .create();

        // The id belongs to dialog_storage_and_audio_permission_denied, not to the storage-only
        // layout.
        Button btnOpenSettings = dialog.getHolderView().findViewById(R.id.dialog_storage_and_audio_permission_denied_button_open_settings);
        btnOpenSettings.setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        });
        dialog.show();
    }


    /**
     * A loading dialog.
     */
    public static class LoadingDialog {

        /**
         * Holds instance of the loading dialog.
         */
        private final DialogPlus dialog;

        /**
         * Constructor
         *
         * @param context Context of the activity from which dialog needs to be shown
         * @param message Loading message to be displayed on the dialog
         */
        public LoadingDialog(Context context, final String message) {
            // Create dialog
            dialog = DialogPlus.newDialog(context)
                    .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHolder(new ViewHolder(R.layout.dialog_loading))
                    .setCancelable(true)
                    .create();
            // The holder view exists once create() returns, so the text can be set before the
            // dialog is shown.
            setMessage(message);
        }

        /**
         * Shows the loading dialog.
         */
        public void show() {
            // The same DialogPlus instance is reused, so show() may be called again after
            // dismiss().
            if (dialog != null)
                dialog.show();
        }

        /**
         * Dismisses the loading dialog.
         */
        public void dismiss() {
            if (dialog != null)
                dialog.dismiss();
        }

        /**
         * Sets message on dialog textView.
         *
         * @param message String message to be displayed on the dialog.
         */
        public void setMessage(final String message) {
            // Can be called while the dialog is showing to change the text in place.
            TextView textView = dialog.getHolderView()
                    .findViewById(R.id.dialog_loading_textview_loading_text);
            textView.setText(message);
        }
    }

    /**
     * Shows a non-cancelable dialog with a message and a progress bar.
     *
     * @param context Context of the activity from which dialog needs to be shown
     * @param message Loading message to be displayed on the dialog
     * @return the shown progress dialog
     */
    public static DialogPlus showProgressDialog(Context context, String message, int initialProgress, int totalProgress) {

        // Create dialog
        DialogPlus progressDialog = DialogPlus.newDialog(context)
                .setCancelable(false)
                .setOverlayBackgroundResource(R.color.colorPrimaryDark)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress)).create();
        // This dialog is not cancelable, so only dismissProgressDialog closes it; callers must
        // keep the returned instance.
        TextView progressText = progressDialog.getHolderView()
                .findViewById(R.id.dialog_progress_textview_message);
        ProgressBar progressBar = progressDialog.getHolderView()
                .findViewById(R.id.dialog_progress_progress_bar);
        // Max must be set before progress, because ProgressBar clamps progress to the current max
        // (default 100). For example, initialProgress 150 with totalProgress 200 would show 100 if
        // the order were swapped.
        progressBar.setMax(totalProgress);
        progressBar.setProgress(initialProgress);
        progressText.setText(message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Null-safe; the user cannot close the progress dialog, so work that shows it has to end here.
     */
    public static void dismissProgressDialog(DialogPlus progressDialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Null-safe; the message view is looked up again on every call.
     */
    public static void setProgressMessage(DialogPlus progressDialog, String message) {

        if (progressDialog != null) {
            TextView progressText = progressDialog.getHolderView()
                    .findViewById(R.id.dialog_progress_textview_message);
            progressText.setText(message);
        }
    }

    /**
     * Null-safe; values above the max set in showProgressDialog are clamped by ProgressBar.
     */
    public static void setProgress(DialogPlus progressDialog, int progress) {
        if (progressDialog != null) {
            ProgressBar progressBar = progressDialog.getHolderView()
                    .findViewById(R.id.dialog_progress_progress_bar);
            progressBar.setProgress(progress);
            progressBar.animate();
        }
    }
}
