/*
 * Gives each screen a shared lifecycle. onCreate sets the layout from bindLayout, binds the views,
 * registers the activity with ActivityJumpControl and only then calls initDatas. onDestroy
 * unregisters it and closes the dialogs and the speech engine. It also serves as the HTTP cycle
 * context, keyed by a string unique to each instance. The loading dialog is built once and reused,
 * while the default dialog is rebuilt on each call and replaces any that is showing. Speech and
 * permission requests finish later in callbacks, so their pending state waits in fields until
 * then.
 */
package com.vellalor.knight.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vellalor.knight.tools.ActivityJumpControl;

import java.util.Locale;

/**
 * Base of every screen: layout, view binding, the activity registry, toasts, the loading and
 * default dialogs, the soft keyboard, spoken prompts and run-time permissions.
 */
public abstract class BaseActivity extends Activity implements MyHttpCycleContext {

    protected Context context;
    protected Activity activity;
    protected String TAG;

    /**
     * Built from this instance's hash code when the object is constructed, so requests tagged with
     * it are tied to this screen.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();

    private ProgressDialog loadingDialog;
    private AlertDialog defaultDialog;

    private TextToSpeech tts;
    private boolean ttsReady = false;
    private String ttsPending;

    /**
     * Request code matched in onRequestPermissionsResult, so that only answers to this class's own
     * requests reach the listener.
     */
    private static final int PERMISSION_REQUEST = 0x70;
    private RequestPermissionsListener permissionsListener;

    protected abstract int bindLayout();

    protected abstract void initDatas(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        TAG = getClass().getSimpleName();
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(bindLayout());
        ButterKnife.bind(this);
        ActivityJumpControl.addActivity(this);
        // Runs last, after binding and registration, so subclass setup can already use the bound
        // views.
        initDatas(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityJumpControl.removeActivity(this);
        // Dialogs are closed before the window goes. tts is shut down and set to null, so a late
        // onInit finds null and does nothing.
        dismissloading();
        dismissdefaultdialog();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void showMessage(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showloading() {
        showloading("加载中...");
    }

    public void showloading(String msg) {
        // A finishing activity shows no dialog, since its window is about to close.
        if (isFinishing()) {
            return;
        }
        // One ProgressDialog per activity, built on first use. Later calls only change its message
        // and show it if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissloading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The default dialog, not cancelable: only its buttons close it.
     */
    public void dialogdefault(String title, String message, String oktext, String canceltext,
                              View.OnClickListener oklistener, View.OnClickListener cancellistener) {
        dialogdefault(title, message, oktext, canceltext, oklistener, cancellistener, false);
    }

    /**
     * An empty title shows none, an empty cancel text gives a single button. Each button closes the
     * dialog and then runs its listener, if any. cancelable lets Back and a touch outside close it.
     */
    public void dialogdefault(String title, String message, String oktext, String canceltext,
                              final View.OnClickListener oklistener, final View.OnClickListener cancellistener,
                              boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // Closes any earlier default dialog first, so only one is tracked and shown at a time.
        dismissdefaultdialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(oktext, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (oklistener != null) {
                    // The listener gets the clicked Button as its View, found through which, here
                    // the positive button id.
                    oklistener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        if (canceltext != null && !canceltext.equals("")) {
            builder.setNegativeButton(canceltext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cancellistener != null) {
                        cancellistener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            });
        }
        defaultDialog = builder.create();
        // Builder.setCancelable covers the Back key. Touch outside is set separately on the dialog
        // itself.
        defaultDialog.setCanceledOnTouchOutside(cancelable);
        defaultDialog.show();
    }

    public void dismissdefaultdialog() {
        if (defaultDialog != null && defaultDialog.isShowing()) {
            defaultDialog.dismiss();
        }
        // Cleared even when it was not showing, so no stale dialog is kept.
        defaultDialog = null;
    }

    /**
     * Shows the soft keyboard for the focused view, or hides it.
     */
    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = getCurrentFocus();
        if (show) {
            if (view != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // With no focused view there is nothing to target, so the window's keyboard is
                // toggled with SHOW_FORCED instead.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (view == null) {
                // hideSoftInputFromWindow needs a window token; when nothing has focus, the decor
                // view supplies one.
                view = getWindow().getDecorView();
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard on it once it is laid out (e.g. inside a dialog).
     */
    public void showKeyboardDelayed(final View view) {
        if (view == null) {
            return;
        }
        // Waits 200 ms so the view is attached before focus and the keyboard are requested.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * Speaks the text in Chinese. The engine starts on first use; a text given before it is ready
     * is spoken as soon as it is.
     */
    public void showtts(String text) {
        // The first call starts the engine and holds back its text. Each later call before the
        // engine is ready overwrites ttsPending, so only the latest text is spoken once it is
        // ready.
        if (tts == null) {
            ttsPending = text;
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // If start-up fails, ttsReady stays false, so later calls only hold back their
                    // text.
                    if (status == TextToSpeech.SUCCESS && tts != null) {
                        tts.setLanguage(Locale.CHINA);
                        ttsReady = true;
                        if (ttsPending != null) {
                            speak(ttsPending);
                            ttsPending = null;
                        }
                    }
                }
            });
        } else if (ttsReady) {
            speak(text);
        } else {
            ttsPending = text;
        }
    }

    private void speak(String text) {
        // The four-argument speak with an utterance id exists from Lollipop on; TAG serves as that
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops whatever is still being spoken, so a newer prompt cuts off an
            // older one.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TAG);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Asks for the permission at run time where needed and answers the listener.
     */
    public void permissionRequests(String permission, RequestPermissionsListener listener) {
        // Before Android M, permissions are granted at install time, so the listener is answered
        // true at once, before this method returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.PermissionRationale(true);
            return;
        }
        // Only one listener is kept. A second request before the first answer replaces it, and the
        // first listener is never called.
        permissionsListener = listener;
        requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && permissionsListener != null) {
            // The field is cleared before the call, so a new request made inside the listener is
            // kept. An empty grantResults, as when the request is interrupted, counts as denied.
            RequestPermissionsListener listener = permissionsListener;
            permissionsListener = null;
            listener.PermissionRationale(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
