/*
 * Plays one recording at a time with a MediaPlayer and keeps a seek bar and time labels in step
 * with it. onItemSelected resets the player to the chosen file in the app's external documents
 * folder and prepares it. The play/pause button then starts or pauses the player, and with it
 * starts or stops a polling thread. That thread writes the position into the seek bar and posts
 * the elapsed-time label update through a Handler. Dragging the seek bar seeks the player, and the
 * next and previous buttons pass navigation to the listener the parent sets. The parent must be a
 * MyRecordingsFragment, because onViewCreated casts it to reach the practice view model.
 */
package com.zaldetia.singtico.my_recordings;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldetia.singtico.R;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingNavigationListener;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.utils.FormattingUtils;

import java.io.File;
import java.io.IOException;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;

public class RecordingPlayerFragment extends Fragment
        implements OnItemSelectedListener, OnAudioPlayerProgressChangedListener,
        SeekBar.OnSeekBarChangeListener
{
    @BindView(R.id.fragment_recording_player_imagebtn_audio_play_pause)
    ImageButton imgBtnPlayPause;
    @BindView(R.id.fragment_recording_player_seekbar_player_progress)
    SeekBar seekBarPlayingProgress;
    @BindView(R.id.fragment_recording_player_textview_audio_file_name)
    TextView textViewAudioFileName;
    @BindView(R.id.fragment_recording_player_textview_audio_max_duration)
    TextView textViewMaxAudioDuration;
    @BindView(R.id.fragment_recording_player_textview_current_playing_time)
    TextView textViewCurrentPlayingTime;
    /**
     * Bound to the looper of the thread that constructs the fragment, so label updates posted by
     * the poller run there.
     */
    private final Handler handler = new Handler();
    private Context context;
    /**
     * Created in onViewCreated and released in onDestroy; the polling thread reads its position as
     * well.
     */
    private MediaPlayer mediaPlayer;
    private PracticeViewModel practiceViewModel;
    /**
     * Null when no poller is running; stopProgressThread clears it only after the thread has
     * ended.
     */
    private UpdateAudioPlayingProgressThread updateAudioPlayingProgressThread;
    private Unbinder unbinder;
    private RecordingNavigationListener recordingNavigationListener;

    public RecordingPlayerFragment()
    {
    }

    @OnClick(R.id.fragment_recording_player_imagebtn_audio_play_pause)
    void playPauseAudio(View view) {

        // The practice audio is playing, so it is stopped first
        if(practiceViewModel.getAudioPlaybackState() == AudioEngine.PlayerStates.STATE_AUDIO_PLAYING)
        {
            practiceViewModel.stopAudioPlayback();
        }

        // Pausing keeps the position, so the next start resumes from there. The icon always shows
        // the action the next tap will take.
        if(mediaPlayer.isPlaying())
        {
            ((ImageButton) view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_start_playing_recording));
            mediaPlayer.pause();
            stopProgressThread();
        }
        else
        {
            ((ImageButton) view).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_stop_playing_recording));
            mediaPlayer.start();
            // A Thread cannot be started twice, so each start creates a new poller.
            updateAudioPlayingProgressThread = new UpdateAudioPlayingProgressThread(this);
            updateAudioPlayingProgressThread.start();
        }
    }

    @OnClick(R.id.fragment_recording_player_imagebtn_next_audio)
    void selectNext()
    {
        // The bar is set back to zero here; choosing and loading another recording is left to the
        // listener.
        seekBarPlayingProgress.setProgress(0);
        recordingNavigationListener.onNext();
    }

    @OnClick(R.id.fragment_recording_player_imagebtn_previous_audio)
    void selectPrevious()
    {
        seekBarPlayingProgress.setProgress(0);
        recordingNavigationListener.onPrevious();
    }

    /**
     * Does nothing before the view exists or while the player is not playing. Play goes on from
     * where it was paused.
     */
    public void onTabChanged() {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            stopProgressThread();
            imgBtnPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_start_playing_recording));
        }
    }

    /**
     * Order matters: clearing the flag ends the loop at its next check, and the join makes sure no
     * stale position lands after a new file is loaded. Setting the field to null makes later calls
     * return at once. If the caller is interrupted while waiting, its interrupt status is
     * restored.
     */
    private void stopProgressThread() {
        if (updateAudioPlayingProgressThread != null) {
            updateAudioPlayingProgressThread.stopThread();
            updateAudioPlayingProgressThread.interrupt();
            try {
                // its last poll may still be setting the bar
                updateAudioPlayingProgressThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            updateAudioPlayingProgressThread = null;
        }
    }

    public static RecordingPlayerFragment getInstance() {
        return new RecordingPlayerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for drawables and for the files folder used when loading a recording.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recording_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh player for each view; it stays idle until onItemSelected gives it a data source.
        mediaPlayer = new MediaPlayer();

        // The cast fails unless this fragment is a child of MyRecordingsFragment.
        practiceViewModel =  ((MyRecordingsFragment) getParentFragment()).getPracticeViewModel();

        // At the end of the file, a poller that is still set is stopped and the bar is pushed to
        // its maximum, so the last poll cannot leave it short of the end. The icon returns to play
        // in every case.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            if (updateAudioPlayingProgressThread != null) {
                stopProgressThread();
                seekBarPlayingProgress.setProgress(seekBarPlayingProgress.getMax());
            }
            imgBtnPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_start_playing_recording));
        });

        updateAudioPlayingProgressThread = new UpdateAudioPlayingProgressThread(this);

        // Assigns the view fields that the completion listener and the other callbacks use.
        unbinder = ButterKnife.bind(this, view);

        // Must come after binding, because seekBarPlayingProgress is null until then.
        seekBarPlayingProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poller is stopped before the player is released, because it keeps calling
        // getCurrentPosition on it. Unbinding comes last and clears the view fields.
        stopProgressThread();
        mediaPlayer.release();
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(Recording item)
    {
        // stop is called only while playing; reset below returns the player to idle from any
        // state.
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }

        textViewCurrentPlayingTime.setText("00:00");

        // The polling loop ends at its next check of the flag, within about one 10 ms sleep,
        // and stopProgressThread waits for that.
        try {
            stopProgressThread();
            mediaPlayer.reset();
            // Files are looked up by recording name in the app's external documents folder, the
            // same path the sync thread checks. An IOException from setDataSource or prepare is
            // only logged, and the name and duration labels keep their previous values.
            mediaPlayer.setDataSource(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsoluteFile() + File.separator + item.getName());
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mediaPlayerPassedByCallback -> {
                // The bar's maximum is the duration in milliseconds, so bar progress, poller
                // positions and seekTo all use one unit.
                seekBarPlayingProgress.setMax(mediaPlayerPassedByCallback.getDuration());
                textViewAudioFileName.setText(item.getName());
                textViewCurrentPlayingTime.setText("00:00");
                textViewMaxAudioDuration.setText(FormattingUtils.convertMillisToMMSS(mediaPlayerPassedByCallback.getDuration()));
                imgBtnPlayPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_btn_start_playing_recording));
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioPlayerProgressChanged(int currentPosition) {
        // The label is set on the handler's thread from a fresh read of the player. A null view
        // after unbinding skips the update.
        handler.post(() -> {
            if(mediaPlayer != null) {
                if(textViewCurrentPlayingTime != null) {
                    textViewCurrentPlayingTime.setText(FormattingUtils.convertMillisToMMSS(mediaPlayer.getCurrentPosition()));
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mediaPlayer != null) {
            // Only user drags seek. Progress set by the poller or by the navigation buttons has
            // fromUser false, which keeps the poller from seeking the player.
            if(fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The parent sets this in its onViewCreated; next and previous taps use it.
     */
    public void setRecordingNavigationListener(RecordingNavigationListener recordingNavigationListener) {
        this.recordingNavigationListener = recordingNavigationListener;
    }

    /**
     * Until stopThread is called, polls the player about every 10 ms, reports the position to the
     * listener and writes it straight into the seek bar.
     */
    class UpdateAudioPlayingProgressThread extends Thread
    {
        private OnAudioPlayerProgressChangedListener onAudioPlayerProgressChangedListener;
        /**
         * Volatile, so the loop sees the main thread's stopThread call.
         */
        private volatile boolean shouldContinue = true;
        UpdateAudioPlayingProgressThread(OnAudioPlayerProgressChangedListener onAudioPlayerProgressChangedListener)
        {
            this.onAudioPlayerProgressChangedListener = onAudioPlayerProgressChangedListener;
        }

        public void stopThread() {
            this.shouldContinue = false;
        }

        @Override
        public void run() {
            while(shouldContinue) {
                onAudioPlayerProgressChangedListener.onAudioPlayerProgressChanged(mediaPlayer.getCurrentPosition());
                seekBarPlayingProgress.setProgress(mediaPlayer.getCurrentPosition());
                SystemClock.sleep(10);
            }
        }
    }
}
