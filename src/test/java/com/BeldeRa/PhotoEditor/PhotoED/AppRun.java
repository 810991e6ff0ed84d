/*
 * Drives the whole app under Robolectric from a list of steps. It registers the content providers
 * the app uses, launches the splash activity, then repeatedly moves the clock and follows whatever
 * the top activity starts. A stack of Running records mirrors the back stack. Intents into the
 * app's own package become new activities, while permission requests and outside intents wait
 * until a grant, deny, pick, shoot or back step answers them. Finished activities are torn down
 * and hand their result to the one below, and after every step the top screen's texts are printed
 * and screenshots saved.
 */
package com.BeldeRa.PhotoEditor.PhotoED;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.BeldeRa.PhotoEditor.PhotoED.Activity.SplashScreenActiivty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.media.MediaStoreProvider;
import webservice.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start command (see README): runs the app under Robolectric as a device would, the Application,
 * then the launcher activity, following each activity the app starts, and prints every screen it
 * settles on (texts with their view ids) with a PNG screenshot in target/screens/. Steps come from
 * -Dsteps="tap:ID,back,wait:SECONDS,grant,deny,pick:FILE,shoot:FILE". Not a test: surefire runs it
 * only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * The newest activity is at the head, and push and peek both work on the head.
     */
    private final Deque<Running> stack = new ArrayDeque<>();
    /**
     * The latest intent sent outside the app waits here until back, pick or shoot answers it. A
     * newer outside intent replaces it.
     */
    private ShadowActivity.IntentForResult external;
    /** The pending permission request, as the framework started it, and the activity that asked. */
    private Intent permissionRequest;
    private Activity permissionAsker;
    /**
     * Running counter that prefixes the screenshot file names, so the files sort in the order they
     * were taken.
     */
    private int screen;

    /** The web service stand-in is up before the Application looks up its address. */
    @BeforeClass
    public static void startWebService() throws Exception {
        WebService.start(WebService.port());
    }

    @Test
    public void run() throws Exception {
        // frames come as the clock moves, so a view that asks for frames (a marquee) lets the looper settle
        ShadowChoreographer.setPaused(true);
        // Registers a media store provider under the real MediaStore authority so the app's media
        // queries and inserts resolve.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        // The FileProvider is created with this authority and with URI permissions allowed, so
        // file URIs the app builds under that authority resolve.
        info.authority = "com.BeldeRa.PhotoEditor.PhotoED.provider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A request code of -1 marks a launch that expects no result, so finishing it hands
        // nothing back.
        launch(new Intent(app, SplashScreenActiivty.class), -1);
        // 60 steps of 100 ms give the splash 6 s of device time before the first print.
        settle(60);
        print("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) continue;
            // The step is split only at the first colon, so an argument such as a file path may
            // itself contain colons. For example, "wait:1.5" becomes 15 settle steps.
            String[] kv = step.trim().split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "tap": tap(arg); break;
                case "back": back(); break;
                case "wait": settle((int) (Double.parseDouble(arg) * 10)); break;
                case "grant": permission(true); break;
                case "deny": permission(false); break;
                case "pick": answer(arg, false); break;
                case "shoot": answer(arg, true); break;
                default: System.out.println("unknown step " + step);
            }
            // After every step, 3 s of device time passes before the screen is printed.
            settle(30);
            print(step);
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Pauses the current top before building the new activity, as happens when one activity starts
     * another. The class is loaded by name from the intent's component, so the intent must name an
     * Activity on the classpath.
     */
    private void launch(Intent intent, int requestCode) {
        if (top() != null) stack.peek().controller.pause();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // The starting intent and its request code are kept so a result can be handed back when
        // this activity finishes.
        stack.push(new Running(controller, new ShadowActivity.IntentForResult(intent, requestCode)));
    }

    /** Runs the main looper and the app's background work for steps of 100 ms of device time. */
    private void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // idleFor runs everything due within 100 ms, and the 20 ms sleep gives background
            // threads real time. follow runs on every step, so a newly started activity is picked
            // up at once.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            follow();
        }
    }

    private void follow() {
        Activity top = top();
        if (top == null) return;
        // Only one started intent is taken per call, and any others are handled on later steps.
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            // An intent without a component is never treated as in-app, so it falls through to the
            // permission or outside branch.
            String pkg = next.intent.getComponent() == null ? null : next.intent.getComponent().getPackageName();
            if (RuntimeEnvironment.getApplication().getPackageName().equals(pkg)) {
                launch(next.intent, next.requestCode);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                permissionRequest = next.intent;
                permissionAsker = top;
                System.out.println("permission request: "
                        + Arrays.toString(next.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else {
                external = next;
                System.out.println("intent to outside the app: " + next.intent + " " + next.intent.getExtras()
                        + " (request " + next.requestCode + ")");
            }
        }
        // The check uses the activity that was on top when follow was entered, even if a launch
        // has just pushed another above it. The loop finds that activity's record wherever it sits
        // in the stack.
        if (top.isFinishing()) {
            Running done = null;
            for (Running r : stack) if (r.controller.get() == top) done = r;
            // A result is delivered and the activity below resumed only if the finished one was
            // the top. An activity that finishes after starting another, such as a splash, is just
            // removed.
            boolean wasTop = done == stack.peek();
            stack.remove(done);
            done.controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                // A request code of 0 or more marks a start for result. The code and data come
                // from the finished activity, held in top, and go to the new top.
                if (done.started.requestCode >= 0) {
                    shadowOf(top()).receiveResult(done.started.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                // The activity below was only paused, so restart, start and resume bring it back
                // to the front.
                stack.peek().controller.restart().start().resume();
            }
        }
    }

    private static class Running {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult started;

        Running(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult started) {
            this.controller = controller;
            this.started = started;
        }
    }

    /** The showing dialog of the top activity, if any. */
    private Dialog dialog() {
        // Only the latest dialog Robolectric recorded is considered, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == top() ? d : null;
    }

    private void tap(String name) {
        // The name is looked up first as an id in the app's package, then among the platform's
        // ids. A name found in neither gives 0, so no view is found.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        View v = null;
        // The showing dialog is searched first because it sits over the activity.
        if (dialog() != null) v = dialog().findViewById(id);
        if (v == null && top() != null) v = top().findViewById(id);
        if (v == null) {
            System.out.println("no view " + name + " on this screen");
            return;
        }
        v.performClick();
    }

    /** Back in an outside activity (picker, camera, settings) returns from it with RESULT_CANCELED. */
    private void back() {
        // A pending outside intent takes priority over the dialog's and the activity's own back
        // handling.
        if (external != null) {
            shadowOf(top()).receiveResult(external.intent, Activity.RESULT_CANCELED, null);
            external = null;
        } else if (dialog() != null) dialog().onBackPressed();
        else if (top() != null) top().onBackPressed();
    }

    /** Answers the pending permission request with the result the framework delivers to the asking activity. */
    private void permission(boolean grant) {
        if (permissionRequest == null) {
            System.out.println("no permission request pending");
            return;
        }
        // Every requested permission gets the same answer. The app's granted state is changed to
        // match before the result arrives, so permission checks in the callback agree with the
        // result.
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The pending request is cleared before delivery, so a new request made while the result
        // is handled is kept.
        Intent request = permissionRequest;
        permissionRequest = null;
        // The result goes to the activity that asked, which may no longer be the top.
        shadowOf(permissionAsker).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Answers the pending picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE) request. */
    private void answer(String path, boolean camera) throws Exception {
        if (external == null) {
            System.out.println("no picker or camera request pending");
            return;
        }
        File file = new File(path);
        Intent data = new Intent();
        if (camera) {
            // For the camera, the file is copied into the EXTRA_OUTPUT URI the app passed: by path
            // for file URIs, and through the content resolver otherwise. The returned data intent
            // stays empty, and without an output URI nothing is written.
            Uri out = external.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
                        : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                    Files.copy(file.toPath(), os);
                }
            }
        } else {
            // For the picker, the chosen file comes back as a file URI in the intent's data.
            data.setData(Uri.fromFile(file));
        }
        shadowOf(top()).receiveResult(external.intent, Activity.RESULT_OK, data);
        external = null;
    }

    /** Prints the activity shown and its dialog, their visible texts with view ids, and saves screenshots. */
    private void print(String step) throws Exception {
        Activity top = top();
        System.out.println("=== " + step + ": " + (top == null ? "no activity" : top.getClass().getName()));
        if (top == null) return;
        // The activity is shot first, then its showing dialog under the same step name with a
        // "-dialog" suffix.
        screenshot(top.getWindow().getDecorView(), step);
        if (dialog() != null) {
            System.out.println("  dialog:");
            screenshot(dialog().getWindow().getDecorView(), step + "-dialog");
        }
    }

    private void screenshot(View root, String name) throws Exception {
        texts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that has not been laid out has zero size, so the bitmap is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Characters other than letters, digits, underscore and hyphen become underscores, so step
        // "tap:iv_back" taken fourth is saved as "03-tap_iv_back.png".
        File file = new File(dir, String.format("%02d-%s.png", screen++, name.replaceAll("[^A-Za-z0-9_-]", "_")));
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  screenshot " + file.getPath());
    }

    private void texts(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "-".
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
