/*
 * Finds the launcher activity through the package manager instead of by class and runs it to the
 * resumed state. It then prints the title and each bound row's number and text, and draws the
 * decor view into a PNG file. NATIVE graphics mode makes the drawing fill the bitmap with real
 * pixels.
 */
package com.CydaTra.Mulheres;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.adapters.VerseAdapter.VerseViewHolder;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=StartApp), not a test: its name matches none of
 * the test patterns. Starts the manifest's launcher activity in Robolectric, prints its title and
 * rows, and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.verses);
        // Only rows attached as children are printed, so rows scrolled off screen are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            VerseViewHolder row = (VerseViewHolder) list.getChildViewHolder(list.getChildAt(i));
            System.out.println(row.numberView.getText() + " " + row.contentView.getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
