/*
 * Copies files out of the APK assets into the app's external files directory, either one named
 * file or a whole asset tree. It also wraps a few java.io.File operations for renaming and
 * deleting, plus a helper that hides the soft keyboard. copyFileOrDir walks the asset tree
 * recursively and hands each leaf to copyFile, making each folder before descending into it, so a
 * folder is created before anything inside it is written.
 */
package com.zaldetia.singtico.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void hideKeyboardFrom(Context context, View view) {
        // The view's window token identifies the window to hide the keyboard from, so the view
        // must be attached to a window, and flag 0 hides the keyboard without restriction.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * False when another file already has the new name, or the rename fails; a file renamed onto
     * its own path keeps its name.
     */
    public static boolean renameFile(String originalPath, String newPath) {
        File newFile = new File(newPath);
        // File.equals compares path strings, so "a/x.wav" and "a/./x.wav" count as different paths
        // and take the rename branch.
        if (newFile.equals(new File(originalPath))) return newFile.exists();
        return !newFile.exists() && new File(originalPath).renameTo(newFile);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Copies the asset path + name to the external files folder path, under the same name.
     */
    public static void copyFileFromAssetsToStorage(Context context, String name, String path) throws IOException {
        // The asset path is built as path + name, so path must end with "/". For path "tracks/"
        // and name "a.mp3", asset tracks/a.mp3 is written to a.mp3 in the "tracks/" external
        // folder, which getExternalFilesDir creates. Unlike copyFileOrDir, this method lets its
        // IOException reach the caller.
        File target = new File(context.getExternalFilesDir(path), name);
        try (InputStream in = context.getAssets().open(path + name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void copyFileOrDir(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        String[] assets = null;
        try {
            // list returns an empty array for a plain file, so an empty result is treated as a
            // file to copy; an empty asset folder or a missing path also lands in copyFile, which
            // then logs the failed open.
            assets = assetManager.list(path);
            if (assets != null) {
                if (assets.length == 0) {
                    copyFile(path, context);
                } else {
                    String fullPath = context.getExternalFilesDir("") + "/" + path;
                    File dir = new File(fullPath);
                    if (!dir.exists())
                        dir.mkdir();
                    for (String asset : assets) {
                        copyFileOrDir(context, path + "/" + asset);
                    }
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    private static void copyFile(String filename, Context context) {
        AssetManager assetManager = context.getAssets();
        try (InputStream in = assetManager.open(filename);
             OutputStream out = new FileOutputStream(context.getExternalFilesDir("") + "/" + filename)) {

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            Log.e("tag", "Could not copy " + filename, e);
        }
    }
}
