// Replacement for mobile-ffmpeg's Config: the return codes of FFmpeg.execute and the output of
// the last ffmpeg run.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    /** ffmpeg's exit code when a signal stops it. */
    public static final int RETURN_CODE_CANCEL = 255;

    static String lastCommandOutput = "";

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastCommandOutput);
    }
}
