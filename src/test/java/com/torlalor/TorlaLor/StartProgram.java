/*
 * Finds the launcher activity through the package manager, builds it to the resumed state and lets
 * the main looper run. It then paints the window's decor view, and the newest dialog over it, into
 * one bitmap. The dialog's texts are printed before the window's, each walked depth first.
 */
package com.torlalor.TorlaLor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program in its host as a device would, through the manifest's launcher entry: saves
 * a picture of the window as target/start.png and prints the texts on screen. Not part of the test
 * run; the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Comes from the manifest's launcher entry; with no such entry it is null and the next
        // line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs posted main-thread work so the views are laid out and have a size before they are
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the window is 0 wide or 0 high.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            View dialogWindow = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(picture);
            // Centres the dialog: a 480x800 picture and a 400x300 dialog shift the canvas by (40,
            // 250).
            canvas.translate((picture.getWidth() - dialogWindow.getWidth()) / 2f,
                    (picture.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
            printTexts(dialogWindow);
        }
        // The path is relative to the working directory; without a target folder the stream cannot
        // be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // Prints only views that are shown with all their ancestors and have non-empty text;
        // buttons and edit fields are TextViews too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
