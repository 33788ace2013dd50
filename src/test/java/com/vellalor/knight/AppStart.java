/*
 * Runs the app from its splash screen and renders what it reaches; native graphics mode is what
 * makes the drawing real. Whichever comes first, an activity start or a dialog, decides what is
 * drawn. That is either the started screen after it is built and settled, or the dialog's window.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vellalor.knight.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts SplashActivity with the server
 * stand-in, follows it to the screen it opens, prints that screen and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // Run with -Dknight.loggedin=true to start with a saved login.
        if (Boolean.getBoolean("knight.loggedin")) {
            loggedIn();
        }
        Activity screen = start(SplashActivity.class, null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        // peek left the intent queued and get takes it; it is null only when a dialog ended the
        // wait.
        Intent next = shadowOf(app).getNextStartedActivity();
        String shown = "";
        View root;
        if (next != null) {
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            settle();
            root = screen.getWindow().getDecorView();
        } else {
            root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            shown = " showing a dialog";
        }
        // An exact 480x800 measure and layout gives the view tree its size before it is drawn into
        // a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist. PNG is lossless, so quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getClass().getSimpleName() + shown + ", screenshot target/start-screen.png");
    }
}
