package com.zaldetia.singtico;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a user opens it, with Robolectric as its host (README: the start command):
 * the launcher, the walkthrough, "continue", and the main screen once its first-run setup is done.
 * Prints what each screen shows and saves screenshots under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        Activity launcher = AppHost.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity walkthrough = AppHost.follow(launcher);
        show(walkthrough, "walkthrough");
        walkthrough.findViewById(R.id.activity_walkthrough_textview_continue).performClick();
        Activity main = AppHost.follow(walkthrough);
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_progress_progress_bar) == null);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + ": " + String.join(" | ", AppHost.shownTexts(root)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " screenshot: " + file.getAbsolutePath());
    }
}
