/*
 * Shows a cancelable feedback dialog with a rating bar and a text box, and sends the input through
 * FirestoreHelper. Pressing submit shows a sending message, then waits for the listener. On
 * success it shows a confirmation and closes the dialog. On failure it shows the error and leaves
 * the dialog open with its input, so the user can send again. Feedback is a plain holder for an
 * id, a rating and a text.
 */
package com.zaldetia.singtico.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.utils.UIUtils;

public class Dialogs {

    public static void showFeedbackDialog(Context context) {
        DialogPlus dialog = DialogPlus
                .newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_feedback))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCancelable(true)
                .create();

        dialog.show();

        // The buttons and fields are looked up in the holder view of the dialog that was just
        // shown.
        final View view = dialog.getHolderView();
        Button buttonSubmit = view.findViewById(R.id.dialog_feedback_btn_submit);
        RatingBar ratingBarFeedback = view.findViewById(R.id.dialog_feedback_rating_bar);
        EditText editTextFeedback = view.findViewById(R.id.dialog_feedback_edittext_feedback_text);
        buttonSubmit.setOnClickListener(v -> {
            UIUtils.showSnackBar(view, context.getString(R.string.sending_feedback));
            // The rating is cast to int, so 3.5 stars is sent as 3.
            FirestoreHelper.submitFeedback(context, (int) ratingBarFeedback.getRating(), editTextFeedback.getText().toString(), new FirestoreHelper.FeedbackListener() {
                @Override
                public void onFeedbackSubmitted() {
                    UIUtils.showSnackBar(view, context.getString(R.string.feedback_sent));
                    dialog.dismiss();
                }

                @Override
                public void onFeedbackSubmitFailed(String errorMessage) {
                    UIUtils.showErrorSnackBar(view, errorMessage);
                }
            });
        });
    }

    /**
     * Keeps the rating as a float, unlike the int passed to submitFeedback; each field has a
     * getter and a setter.
     */
    static class Feedback {
        private String androidId;
        private float rating;
        private String text;

        public String getAndroidId() {
            return androidId;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Feedback(String androidId, float rating, String text) {
            this.androidId = androidId;
            this.rating = rating;
            this.text = text;
        }
    }
}
