/*
 * Robolectric tests that drive the splash, login and main screens against the test server. Splash
 * goes to Login when nobody is logged in. Once logged in, it shows the new-version dialog, which
 * either skips to Main or downloads and installs the update. Login rejects empty fields and a
 * wrong password with toasts. On success it stores the credentials and starts Main. Main opens and
 * closes its drawer, needs a second back press to exit, and logs out by removing the knight's
 * online entry. The helpers wait on toasts, dialogs and started intents, so each step sees the
 * effect of the step before it.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellalor.knight.activity.LoginActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.SplashActivity;
import com.vellalor.knight.tools.FutileUtils;
import com.wilddog.client.WilddogSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTest {

    /**
     * Returns the class name of the intent's target component; an intent with no component (an
     * implicit one) makes this throw a NullPointerException.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Polls until the latest alert dialog exists and carries exactly this message. An older dialog
     * with other text does not satisfy the wait.
     */
    private static AlertDialog dialog(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Resetting the toast first means the returned text comes from this click only. The wait ends
     * on either a toast or a started activity, so a successful login that shows no toast returns
     * null.
     */
    private String login(Activity a, String name, String password) {
        ((EditText) a.findViewById(R.id.login_name)).setText(name);
        ((EditText) a.findViewById(R.id.login_psw)).setText(password);
        ShadowToast.reset();
        click(a, R.id.login_lg);
        // peekNextStartedActivity leaves the intent queued, so nextStarted() in the caller can
        // still take it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for the unread-announcement dialog so that later clicks on Main happen after it has
     * been shown.
     */
    private MainActivity main() {
        login(start(LoginActivity.class, null), ACCOUNT, PASSWORD);
        MainActivity main = start(MainActivity.class, nextStarted());
        dialog("您有未读的公告请查看!");
        return main;
    }

    /**
     * Thirty steps of 50 ms advance the main looper by 1.5 s. Drawing the decor view at each step
     * lets the drawer's settle animation, which moves forward as the view is drawn, reach its end.
     */
    private static void frames(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void startOpensLoginOrLogsInAgain() {
        // Without a stored login, the splash screen goes straight to Login.
        start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));

        loggedIn();
        Activity splash = start(SplashActivity.class, null);
        // The negative button declines the update, and Splash then starts Main and finishes
        // itself.
        dialog("发现新版本!").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertTrue(splash.isFinishing());
        // Splash has stored a JSON value whose saving field is the string "100.0".
        assertTrue(FutileUtils.getValue(app, "json").contains("\"saving\":\"100.0\""));
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        Activity a = start(LoginActivity.class, null);
        // The account is checked before the password, so an empty account wins even when the
        // password is empty too.
        assertEquals("请输入账号", login(a, "", ""));
        assertEquals("请输入密码", login(a, ACCOUNT, ""));
        assertEquals("密码错误", login(a, ACCOUNT, "654321"));
        // getNextStartedActivity consumes the intent; null means none of the three rejected
        // attempts started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A successful login shows no toast, so the helper returns null here.
        assertNull(login(a, ACCOUNT, PASSWORD));
        assertEquals(MainActivity.class.getName(), started(nextStarted()));
        assertEquals(ACCOUNT, FutileUtils.getValue(app, "account"));
        assertEquals(PASSWORD, FutileUtils.getValue(app, "password"));
        assertEquals(KNIGHT_ID, FutileUtils.getValue(app, "knight_id"));
        assertEquals("1", read("knights/1001/is_share_order"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // Cleared in the finally block so the property does not leak into other tests.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            loggedIn();
            start(SplashActivity.class, null);
            dialog("发现新版本!");
            // Accepting the update opens the progress dialog and starts the download.
            confirm();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals("麒麟出行正在更新", ((TextView) progress.findViewById(R.id.progress_title)).getText().toString());

            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(FutileUtils.getValue(app, "download.path"));
            assertEquals(apk.getName(), install.getData().getLastPathSegment());
            byte[] bytes = Files.readAllBytes(apk.toPath());
            // The downloaded file is 64 KiB (65536 bytes), and its first 16 bytes begin with the
            // text served for the update.
            assertEquals(64 * 1024, bytes.length);
            assertTrue(new String(bytes, 0, 16, StandardCharsets.UTF_8).startsWith("knight update 52"));
            // The number bar keeps its value in a private field, read by reflection, which must
            // reach 100 when the download ends.
            assertEquals(100, (int) ReflectionHelpers.getField(progress.findViewById(R.id.number_bar), "progress"));
            assertFalse(progress.isShowing());
            assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

            // a failed download (no file can be written) closes the progress and goes on to Main
            ShadowAlertDialog.reset();
            Activity again = start(SplashActivity.class, null);
            // The directory takes the path the first download wrote to, so the second download
            // cannot create its file there.
            assertTrue(apk.mkdir());
            dialog("发现新版本!");
            confirm();
            assertEquals(MainActivity.class.getName(), started(nextStarted()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("下载失败,请稍后重试", ShadowToast.getTextOfLatestToast());
            assertTrue(again.isFinishing());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void drawerBackPressAndLogout() {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.dlMenu);
        View menu = main.findViewById(R.id.llMenu);
        // The personal button opens the drawer; frames() lets it slide fully open before the
        // check.
        click(main, R.id.index_personal);
        frames(main);
        assertTrue(drawer.isDrawerOpen(menu));
        // The first back press only closes the open drawer.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(menu));
        // With the drawer closed, one back press only warns with a toast; the activity keeps
        // running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Two online entries are seeded so the checks below show that logout removes only entry
        // 1001 and leaves 2002.
        WilddogSync.getInstance().getReference("knights_online/1001/l").setValue(Arrays.asList(43.88, 125.32));
        WilddogSync.getInstance().getReference("knights_online/2002/l").setValue(Arrays.asList(43.89, 125.33));
        click(main, R.id.myown_exit);
        confirm();
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));
        assertTrue(main.isFinishing());
        assertNull(read("knights_online/1001"));
        assertTrue(read("knights_online/2002") != null);
        // Logout also marks the knight record offline with the value "4".
        assertEquals("4", read("knights/1001/is_offline"));
    }
}
