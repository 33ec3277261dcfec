/*
 * Binds recordings to list rows and keeps one row selected: the selection index here and the
 * selected recording in the shared view model move together, and the item-selected listener is
 * told each time. Selection changes when a row is tapped, through selectNext or selectPrevious, or
 * when setRecordings resets it to the first item. Each row also opens a popup menu to share,
 * delete or rename the recording's file in the app's external Documents directory, with delete and
 * rename going through the view model. setViewModel and setOnItemSelectedListener must both be
 * called before rows are bound or a list with items arrives.
 */
package com.zaldetia.singtico.my_recordings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.utils.FileUtils;
import com.zaldetia.singtico.utils.FormattingUtils;
import com.zaldetia.singtico.utils.UIUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read colours and strings and start the share chooser; sharing also
     * casts it to Activity, so it must be an Activity context.
     */
    private Context context;
    /**
     * Only used as the anchor view for snackbars.
     */
    private RecyclerView recyclerView;
    private RecordingsViewModel viewModel;
    /**
     * Index into recordings. It starts at 0, follows a tapped row and is reset to 0 whenever a
     * non-empty list arrives with a view model set.
     */
    private int selectedPosition = 0;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Null until setRecordings is first called; getItemCount reports 0 until then.
     */
    private List<Recording> recordings;

    public List<Recording> getRecordings() {
        return this.recordings;
    }

    public RecordingsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Moves the selection one row down and stops at the last row: with 3 recordings and
     * selectedPosition 2, nothing happens. Neither viewModel nor onItemSelectedListener is
     * null-checked, so both must be set. notifyDataSetChanged rebinds every row, so the highlight,
     * which is computed from the view model's selected recording, moves.
     */
    public void selectNext() {
        if (recordings != null) {
            if (selectedPosition < (recordings.size() - 1)) {
                selectedPosition++;
                viewModel.setSelectedRecording(recordings.get(selectedPosition));
                onItemSelectedListener.onItemSelected(recordings.get(selectedPosition));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirror of selectNext: moves up one row, and does nothing at row 0 or when no list has
     * arrived.
     */
    public void selectPrevious() {
        if (recordings != null) {
            if (selectedPosition > 0) {
                selectedPosition--;
                viewModel.setSelectedRecording((recordings.get(selectedPosition)));
                onItemSelectedListener.onItemSelected(recordings.get(selectedPosition));
                notifyDataSetChanged();
            }
        }
    }

    public void setViewModel(RecordingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Replaces the list wholesale. When the list has items and a view model is set, the first
     * recording becomes selected and the listener is told, so each new list sends the selection
     * back to row 0. An empty or null list leaves the previous selection in the view model.
     */
    public void setRecordings(List<Recording> recordings) {
        this.recordings = recordings;
        if (recordings != null && recordings.size() > 0 && viewModel != null) {
            viewModel.setSelectedRecording(recordings.get(0));
            onItemSelectedListener.onItemSelected(recordings.get(0));
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecordingsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recording_list, parent, false);
        return new RecordingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordingsAdapter.ViewHolder holder, int position) {
        // A row is highlighted by matching its id against the view model's selected recording
        // rather than by selectedPosition, so the highlight follows the recording. viewModel must
        // already be set.
        if (viewModel.getSelectedRecording() != null && (recordings.get(position).getId() == viewModel.getSelectedRecording().getId())) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.appLessTranslucentBg));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.appTranslucentBg));
        }

        // Shows a 1-based row number, so position 0 is displayed as 1.
        holder.serialNumber.setText(String.valueOf(position + 1));
        final Recording recording = recordings.get(position);
        holder.date.setText(recording.getCreationDate());
        holder.fileName.setText(recording.getName());
        String durationMMSS = FormattingUtils.convertMillisToMMSS(recording.getDuration());
        holder.duration.setText(durationMMSS.concat(" min"));
        DecimalFormat df = new DecimalFormat("#.##");
        // Converts bytes to mebibytes with at most two decimals and no trailing zeros: 1572864
        // bytes shows as 1.5 MB and 1048576 as 1 MB.
        holder.size.setText(df.format(recording.getSizeInBytes() / (1024.0 * 1024.0)).concat(" MB"));
        holder.recordingTime.setText(recording.getCreationTime());

        // set listener
        holder.itemView.setOnClickListener(view -> {
            // Uses the position captured at bind time. notifyDataSetChanged rebinds every row so
            // the highlight moves; next/previous step from this row.
            selectedPosition = position;
            viewModel.setSelectedRecording(recordings.get(position));
            onItemSelectedListener.onItemSelected(recordings.get(position));
            notifyDataSetChanged();
        });

        // set listener
        holder.optionsView.setOnClickListener(view -> {
            // The menu is built fresh on each tap and anchored to the options icon.
            PopupMenu popupMenu = new PopupMenu(context, holder.optionsView);
            popupMenu.inflate(R.menu.recording_list_options_menu);
            popupMenu.setOnMenuItemClickListener(clickedItem -> {
                if (clickedItem.getItemId() == R.id.recordingListItemShareMenuId) {
                    UIUtils.showSnackBar(recyclerView, context.getString(R.string.sharing));
                    AnalyticsHelper.logEvent(((Activity) context).getApplication(), "share_recording", "", "");
                    // The audio file is expected in the app's external Documents directory, under
                    // exactly the recording's name.
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + recordings.get(position).getName());
                    // The authority is the package name plus .fileprovider, which must match a
                    // FileProvider declared for the app; getUriForFile throws if the file lies
                    // outside that provider's configured paths.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/mp3");
                    // Lets the receiving app read the content URI without needing storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.sharing_title)));
                    return true;
                } else if (clickedItem.getItemId() == R.id.recordingListItemDeleteMenuId) {
                    // The path is built before the asynchronous delete starts, so the callback
                    // does not read the list again later.
                    final String deletePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + recordings.get(position).getName();
                    // The file on disk is removed only in the completion callback, after the
                    // repository delete has finished.
                    viewModel.deleteRecording(recording, result -> {
                        FileUtils.deleteFile(deletePath);
                        UIUtils.showSnackBar(recyclerView, context.getString(R.string.recordings_deleted_successfully));
                    });
                } else if (clickedItem.getItemId() == R.id.recordingListItemRenameMenuId) {
                    // Reuses the save-recording dialog layout for renaming, prefilled with the
                    // current name.
                    final DialogPlus dialog = DialogPlus.newDialog(context)
                            .setOverlayBackgroundResource(R.color.colorTranslucentWhite)
                            .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_save_recording))
                            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .create();

                    // show
                    dialog.show();

                    final Button cancelButton = dialog.getHolderView().findViewById(R.id.dialog_save_recording_btn_cancel);
                    final Button saveButton = dialog.getHolderView().findViewById(R.id.dialog_save_recording_btn_save);
                    final EditText editText = dialog.getHolderView().findViewById(R.id.dialog_save_recording_edittext_recording_name);
                    editText.setText(recording.getName());

                    // set listeners
                    cancelButton.setOnClickListener(newview -> dialog.dismiss());
                    saveButton.setOnClickListener(newview -> {
                        // Empty input keeps the dialog open and shows an error.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            UIUtils.showErrorSnackBar(recyclerView, context.getString(R.string.file_name_should_not_be_empty));
                        } else {
                            // check if file name with same name exists
                            String path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + new File(editText.getText().toString()).getName();
                            // The rename moves the file inside the same Documents directory, under
                            // the last path segment of the entered text.
                            String originalPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + recording.getName();
                            File file = new File(path);
                            // if success
                            if (FileUtils.renameFile(originalPath, path)) {
                                // Keeps the same id so the update replaces the existing row; only
                                // the name changes, to the name the file was moved to.
                                Recording newRecording = new Recording(recording.getId(), file.getName(), recording.getDuration(), recording.getCreationDate(), recording.getCreationTime(), recording.getSizeInBytes());
                                viewModel.updateRecording(newRecording);
                                dialog.dismiss();
                                UIUtils.showErrorSnackBar(recyclerView, context.getString(R.string.file_successfully_renamed));
                                notifyDataSetChanged();
                            } else {
                                UIUtils.showErrorSnackBar(recyclerView, context.getString(R.string.error_file_with_same_name_exists));
                            }
                        }
                    });
                }
                // Only share returns true; delete and rename reach this line and return false
                // after running their actions.
                return false;
            });
            popupMenu.show();
        });
    }

    @Override
    public int getItemCount() {
        // A list that has not been received yet counts as empty.
        if (recordings == null) {
            return 0;
        }
        return recordings.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fileName;
        private TextView duration;
        private TextView size;
        private TextView date;
        private TextView serialNumber;
        private TextView recordingTime;
        private ImageView optionsView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.item_recording_list_textview_filename);
            duration = itemView.findViewById(R.id.item_recording_list_textview_duration);
            size = itemView.findViewById(R.id.item_recording_list_textview_size);
            date = itemView.findViewById(R.id.item_recording_list_textview_recording_date);
            serialNumber = itemView.findViewById(R.id.item_recording_list_textview_serial_number);
            recordingTime = itemView.findViewById(R.id.item_recording_list_textview_recording_time);
            optionsView = itemView.findViewById(R.id.item_recording_list_imgbutton_more_options);
        }
    }
}
