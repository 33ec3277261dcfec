/*
 * Binds a list of AudioPackage items to marketplace rows, showing each package's name, instrument
 * icon, download state and an expandable list of its instruments. Row state (expanded, waiting,
 * downloading, downloaded) lives on the AudioPackage objects rather than on the holders. Each
 * change is made on the package and followed by notifyItemChanged, which reruns onBindViewHolder
 * to redraw the row from those flags. A download tap starts a new thread that logs analytics,
 * loads the package's AudioFile rows from the repository and starts DownloadsHelper. The listener
 * passed to DownloadsHelper moves the package from waiting to downloading, then to downloaded or
 * back to idle. The downloadingInProgress counter is shared by all rows and tracks downloads that
 * have started but not yet ended.
 */
package com.zaldetia.singtico.audio_marketplace;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;
import com.zaldetia.singtico.helpers.DownloadsHelper;
import com.zaldetia.singtico.helpers.NotificationHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.utils.UIUtils;

import java.util.ArrayList;

/**
 * Suppresses the lint check about the position parameter, which the click listeners and download
 * callbacks below capture and later pass to notifyItemChanged.
 */
@SuppressLint("RecyclerView")
public class AudioPackagesAdapter extends RecyclerView.Adapter<AudioPackagesAdapter.MyViewHolder> {


    public static final String TAG = "PACKAGES.TAG";
    /**
     * Stored as passed in, not copied, so the caller's list and this adapter share the same
     * AudioPackage objects and see each other's flag changes.
     */
    private final ArrayList<AudioPackage> audioPackages;
    final Context context;
    /**
     * Incremented in onDownloadStarted and decremented in onDownloadSuccess or onDownloadFailed.
     * isDownloadingInProgress reports it as a boolean.
     */
    int downloadingInProgress = 0;
    /**
     * Supplies the AudioFile rows to download and receives the batch download-status update after
     * a successful download.
     */
    final AudioPackagesRepository audioPackagesRepository;

    public AudioPackagesAdapter(ArrayList<AudioPackage> audioPackages, Context context, AudioPackagesRepository audioPackagesRepository) {
        this.audioPackages = audioPackages;
        this.context = context;
        this.audioPackagesRepository = audioPackagesRepository;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_marketplace_package, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AudioPackage audioPackage = audioPackages.get(position);

        holder.title.setText(audioPackage.getPackageName());

        // Picks the icon by instrument type. A null type makes the String switch throw, and any
        // other value matches no case, leaving whatever icon the reused holder last showed.
        switch (audioPackage.getInstrumentType()) {
            case "tabla":
                holder.imageViewPackageType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tabla_colored));
                break;

            case "tanpura":
                holder.imageViewPackageType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tanpura_colored));
                break;

            case "swarmandal":
                holder.imageViewPackageType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_swarmandal_colored));
                break;
        }

        // hiding and showing download button
        holder.btnDownload.setVisibility(audioPackage.isDownloaded(context) ? View.GONE : View.VISIBLE);
        // Exactly one of the download button and the success check mark is visible, decided by the
        // stored downloaded flag.
        holder.imageViewDownloadSuccess.setVisibility(audioPackage.isDownloaded(context) ? View.VISIBLE : View.GONE);

        holder.itemView.setBackground(ContextCompat.getDrawable(context, audioPackage.isDownloaded(context) ? R.drawable.background_primary_dark_with_round_edges_and_strokes : R.drawable.background_primary_dark_with_round_edges_and_strokes));

        // Three display states are checked in this order: downloading shows the progress bar plus
        // the downloaded/total counts, waiting shows the bar without counts, and otherwise the
        // idle white Download button is restored. The else branch must reset every view the other
        // two change, because holders are reused across rows.
        if (audioPackage.isDownloading()) {
            // disable download button

            holder.btnDownload.setBackground(null);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.btnDownload.setText(R.string.downloading);
            holder.btnDownload.setTextColor(ContextCompat.getColor(context, android.R.color.white));

            holder.groupDownloadingInfo.setVisibility(View.VISIBLE);
        } else if (audioPackage.isWaitingForDownload()) {
            // disable download button

            holder.btnDownload.setBackground(null);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.btnDownload.setText(R.string.waiting);
            holder.btnDownload.setTextColor(ContextCompat.getColor(context, android.R.color.white));

            // hide group download info
            holder.groupDownloadingInfo.setVisibility(View.GONE);
        } else {
            holder.btnDownload.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.progressBar.setVisibility(View.GONE);
            holder.btnDownload.setText(R.string.download);
            holder.btnDownload.setTextColor(ContextCompat.getColor(context, android.R.color.black));

            // hide group download info
            holder.groupDownloadingInfo.setVisibility(View.GONE);
        }

        // Builds the content text from the package's instrument names, each passed through format
        // and followed by a comma and a space. For example, names tabla_a and tanpura give "Tabla
        // a, Tanpura, ".
        if (audioPackage.isExpanded()) {
            holder.packageContent.setVisibility(View.VISIBLE);
            holder.packageContentTitle.setVisibility(View.VISIBLE);
            StringBuilder packageContent = new StringBuilder();
            for (String instrumentName : audioPackage.getPackageAudioInstrumentNames()) {
                packageContent.append(format(instrumentName)).append(", ");
            }
            holder.packageContent.setText(packageContent.toString());
        } else {
            holder.packageContent.setVisibility(View.GONE);
            holder.packageContentTitle.setVisibility(View.GONE);
        }

        // Toggles the stored expanded flag and rebinds only this row, which shows or hides the
        // content views above.
        holder.btnShowMore.setOnClickListener(view -> {
            audioPackage.setExpanded(!audioPackage.isExpanded());
            notifyItemChanged(position);
        });

        // A tap starts work only when the package is not downloaded, not downloading and not
        // waiting. A package in any of those states ignores further taps until a failure clears
        // its flags.
        holder.btnDownload.setOnClickListener(view -> {
            if (!audioPackage.isDownloaded(context) && !audioPackage.isDownloading() && !audioPackage.isWaitingForDownload()) {

                // The analytics calls, the repository query and the download start all run on this
                // new thread rather than on the UI thread.
                new Thread() {
                    @Override
                    public void run() {

                        // Logs the first-download event only once, guarded by a stored preference
                        // flag that is set right after the event is logged.
                        if (!SharedPreferencesHelper.isFirstDownloadClickedEventLogged(context)) {
                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "first_download_clicked", "", "");
                            SharedPreferencesHelper.setFirstDownloadClickedEventLogged(context, true);
                        }
                        AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "package_download_clicked", "", "");
                        // Per-package events match these four exact names. Any other package name
                        // logs only the generic package_download_clicked event.
                        if (audioPackage.getPackageName().equals("Tabla 1 (with Vilambit)")) {
                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tabla1_download_clicked", "", "");
                        } else if (audioPackage.getPackageName().equals("Tabla 2")) {
                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tabla2_download_clicked", "", "");
                        } else if (audioPackage.getPackageName().equals("Swarmandal")) {
                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "swarmandal_download_clicked", "", "");
                        } else if (audioPackage.getPackageName().equals("Tanpura")) {
                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tanpura_download_clicked", "", "");
                        }

                        // Looks up the AudioFile rows for the package's instrument names. The cast
                        // requires the returned List to be an ArrayList, otherwise it throws
                        // ClassCastException.
                        ArrayList<AudioFile> audioFiles = (ArrayList<AudioFile>) audioPackagesRepository
                                .getSynchronousAudioFilesForInstrumentNameList(audioPackage.getPackageAudioInstrumentNames());


                        // Each callback updates the package's flags and this holder's views, then
                        // calls notifyItemChanged so the row is redrawn from those flags.
                        new DownloadsHelper().startAudioPackageDownload(context, new DownloadsHelper.OnDownloadListener() {
                                    @Override
                                    public void onDownloadStarted(int totalFilesToDownload) {
                                        Log.d(TAG, "onDownloadStarted: Position" + position);
                                        // Counts the download as in progress, sizes the progress
                                        // bar to the file total and marks the package waiting
                                        // until the first progress report arrives.
                                        downloadingInProgress++;
                                        holder.progressBar.setMax(totalFilesToDownload);
                                        audioPackage.setWaitingForDownload(true);
                                        holder.textViewTotalFiles.setText(String.valueOf(totalFilesToDownload));
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onDownloadProgressChanged(AudioFile audioFile, int totalFilesDownloaded) {
                                        Log.d(TAG, "onDownloadProgressChanged: " + totalFilesDownloaded);
                                        // Each report moves the package from waiting to
                                        // downloading. For example, with 12 files, after the fifth
                                        // the bar shows 5 of 12 and the counts read 5 and 12.
                                        holder.progressBar.setProgress(totalFilesDownloaded);
                                        holder.textViewDownloadedFiles.setText(String.valueOf(totalFilesDownloaded));
                                        audioPackage.setWaitingForDownload(false);
                                        audioPackage.setDownloading(true);
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onDownloadFailed(String exceptionMessage) {
                                        // Balances the increment from onDownloadStarted and clears
                                        // both flags. The row then returns to the idle Download
                                        // button, and a new tap passes the click guard again.
                                        downloadingInProgress--;
                                        audioPackage.setWaitingForDownload(false);
                                        audioPackage.setDownloading(false);
                                        notifyItemChanged(position);
                                        UIUtils.showErrorSnackBar(holder.itemView, exceptionMessage);
                                    }

                                    @Override
                                    public void onDownloadSuccess() {
                                        // Balances the increment from onDownloadStarted as soon as
                                        // the files are downloaded, without waiting for the status
                                        // update below.
                                        downloadingInProgress--;
                                        // The downloaded flag is set only after the batch status
                                        // update completes, and downloading is cleared with it, so
                                        // until then the row keeps showing the download.
                                        audioPackagesRepository.batchUpdateDownloadStatusByInstrumentNames(audioPackage.getPackageAudioInstrumentNames(), true, new FirestoreHelper.OnCompleteListener<Boolean>() {
                                            @Override
                                            public void onCompletedSuccessfully(Boolean value) {
                                                audioPackage.setDownloading(false);
                                                audioPackage.setDownloaded(context, true);
                                                notifyItemChanged(position);
                                            }

                                            @Override
                                            public void onFailed(String exceptionMessage) {

                                            }
                                        });
                                        // Redraws the row at once while the downloading flag is
                                        // still set. The status-update callback above redraws it
                                        // again after setting downloaded.
                                        notifyItemChanged(position);
                                        // Reports success three ways: a snackbar on the row, a
                                        // system notification naming the package, and analytics
                                        // events, with a per-package event for the same four names
                                        // matched on click.
                                        UIUtils.showSnackBar(holder.itemView, "Package download successful");
                                        NotificationHelper.showNotification(context,
                                                R.drawable.ic_singtic_logo,
                                                "Package downloaded", "Your " + audioPackage.getPackageName() + " audio package is downloaded successfully.");
                                        AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "package_downloaded", "", "");
                                        if (audioPackage.getPackageName().equals("Tabla 1 (with Vilambit)")) {
                                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tabla1_downloaded", "", "");
                                        } else if (audioPackage.getPackageName().equals("Tabla 2")) {
                                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tabla2_downloaded", "", "");
                                        } else if (audioPackage.getPackageName().equals("Swarmandal")) {
                                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "swarmandal_downloaded", "", "");
                                        } else if (audioPackage.getPackageName().equals("Tanpura")) {
                                            AnalyticsHelper.logEvent((Application) context.getApplicationContext(), "tanpura_downloaded", "", "");
                                        }
                                    }
                                }
                                , audioFiles);
                    }
                }.start();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of throwing.
        if (audioPackages != null) {
            return audioPackages.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns true while at least one started download has not yet reported success or failure.
     */
    public boolean isDownloadingInProgress() {
        return this.downloadingInProgress != 0;
    }

    /**
     * Looks up every row view once per inflated row, so rebinding reuses these references instead
     * of calling findViewById again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView packageContent;
        private final ImageView imageViewPackageType;
        final ProgressBar progressBar;
        final TextView btnDownload;
        private final TextView btnShowMore;
        private final TextView packageContentTitle;
        private final ImageView imageViewDownloadSuccess;
        private final Group groupDownloadingInfo;
        final TextView textViewDownloadedFiles;
        final TextView textViewTotalFiles;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.item_audio_marketplace_package_inner_instrument_textview_title);
            packageContent = view.findViewById(R.id.item_audio_marketplace_textview_package_content);
            imageViewPackageType = view.findViewById(R.id.item_audio_marketplace_imageview_package_type);
            progressBar = view.findViewById(R.id.item_audio_marketplace_package_progressbar);
            btnDownload = view.findViewById(R.id.item_audio_marketplace_package_btn_download);
            btnShowMore = view.findViewById(R.id.item_audio_marketplace_package_btn_view_more);
            packageContentTitle = view.findViewById(R.id.item_audio_marketplace_package_textview_package_content_title);
            imageViewDownloadSuccess = view.findViewById(R.id.item_audio_marketplace_adapter_imageview_download_success);
            // A ConstraintLayout Group, so setting its visibility sets the visibility of every
            // view it references.
            groupDownloadingInfo = view.findViewById(R.id.item_audio_marketplace_group_downloaded_files_information);
            textViewDownloadedFiles = view.findViewById(R.id.item_audio_marketplace_textview_downloaded_files);
            textViewTotalFiles = view.findViewById(R.id.item_audio_marketplace_textview_total_files);

        }
    }

    /**
     * Capitalizes the first character and replaces underscores with spaces in the rest, so
     * tabla_teen_taal becomes "Tabla teen taal". The name must be non-empty, since substring(0, 1)
     * throws on an empty string.
     */
    private String format(String instrumentName) {
        return instrumentName.substring(0, 1).toUpperCase() + instrumentName.substring(1).replaceAll("_", " ");
    }
}
