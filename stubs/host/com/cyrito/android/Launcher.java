/*
 * Stand-in for the Android host, under Robolectric (graphics mode NATIVE): it does the host's part
 * and no more. It creates Mahjong, hands its DrawingSurfaceView a surface of the chosen device size
 * through the surface callbacks, so that the real RenderThread runs the frames, keeps the main
 * looper running, and plays a plain-text script:
 *   tap X Y      a tap at device pixels on the window on top (the activity, or a dialog centred on it)
 *   type TEXT    text into the focused field of that window
 *   back         the back key
 *   rotate       portrait to landscape or back
 *   restart      the app's process ended and the app started again (files and preferences stay)
 *   wait N       N frames (50 ms each)
 *   shot NAME    NAME.png of what the screen shows: the game canvas, the activity's views, dialogs
 * Run: mvn -q test -Dtest=Launcher -Dscript=FILE -Dshots=DIR [-Dsize=1080x1920]
 */
package com.cyrito.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyrito.android.mahjongfree.Mahjong;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    ActivityController<Mahjong> controller;
    int width;
    int height;

    @Test
    public void run() throws Exception {
        String[] size = System.getProperty("size", "1080x1920").split("x");
        start(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        File shots = new File(System.getProperty("shots", "target/shots"));
        shots.mkdirs();
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            String[] w = line.trim().split("\\s+", 2);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
                case "tap": String[] xy = w[1].split("\\s+"); tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])); break;
                case "type": type(w[1]); break;
                case "back": back(); break;
                case "rotate": rotate(); break;
                case "restart": restart(); break;
                case "wait": frames(Integer.parseInt(w[1])); break;
                case "shot": shot(new File(shots, w[1] + ".png")); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
        }
    }

    /** Creates the activity on a device of this size and gives it its surface. */
    public Mahjong start(int w, int h) {
        width = w;
        height = h;
        RuntimeEnvironment.setQualifiers(qualifiers());
        // this device has no rotation sensor: the screen type is the orientation it is held in
        screenType();
        // the device plays every sound: each lasts two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // a spinner reports a choice once, as on a device (Robolectric's own would report it twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        controller = Robolectric.buildActivity(Mahjong.class).setup();
        idle();
        DrawingSurfaceView view = GameActivity.surfaceView;
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), 0, w, h);
        return controller.get();
    }

    /**
     * Ends the app as the host ends its process: the user leaves the app (pause, stop), the
     * render thread ends with the surface, and what lived in the process goes (the app's
     * singletons, its loaded settings, its windows). The app's files and preferences stay. A test
     * that starts the app ends it this way, so that the next test's start finds a new process.
     */
    public void end() throws Exception {
        if (controller == null) {
            return;
        }
        controller.pause().stop();
        DrawingSurfaceView view = GameActivity.surfaceView;
        view.surfaceDestroyed(view.getHolder());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        idle();
        com.cyrito.android.mahjongfree.SoundManager.releaseInstance();
        resetStatic("GameState", "instance", null);
        resetStatic("GameState", "settings", null);
        resetStatic("GameState", "firstLaunch", false);
        resetStatic("TileSlots", "instance", null);
        resetStatic("DrawCanvas", "instance", null);
        // the saved rule list read from its files, and the rule editor's state of the session
        resetStatic("RuleListView", "ruleSlots", null);
        resetStatic("RuleListView", "currentRules", null);
        resetStatic("RuleSettingsScreen", "currentConfig", null);
        resetStatic("RuleSettingsScreen", "ruleType", 0);
        resetStatic("RuleSettingsScreen", "alertMode", 1);
        resetStatic("RuleSettingsScreen", "counter", 0);
        resetStatic("GameState", "ruleNoticeShown", false);
        controller = null;
    }

    /** Starts the app again after its process ended: a new activity on the same device. */
    public Mahjong restart() throws Exception {
        end();
        return start(width, height);
    }

    /** A static field of the app's package back to the value a new process starts with. */
    static void resetStatic(String className, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.cyrito.android.mahjongfree." + className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    void screenType() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putInt("screenType", width < height ? 0 : 1).commit();
    }

    String qualifiers() {
        // xxhdpi: one dp is three pixels
        return "w" + width / 3 + "dp-h" + height / 3 + "dp-" + (width < height ? "port" : "land") + "-xxhdpi";
    }

    /** Runs the main looper for n frames of the render thread. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            for (int t = 0; t < 10; t++) {
                Thread.sleep(5);
                // the main looper's clock keeps pace, so that delayed posts (a list row's click) run
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            }
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window on top: the last dialog still showing, or null for the activity. */
    Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    View topView() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : controller.get().getWindow().getDecorView();
    }

    /** Where a dialog's window lies on the screen: centred. */
    Rect dialogRect(View decor) {
        int x = (width - decor.getWidth()) / 2;
        int y = (height - decor.getHeight()) / 2;
        return new Rect(x, y, x + decor.getWidth(), y + decor.getHeight());
    }

    public void tap(int x, int y) throws InterruptedException {
        View view = topView();
        if (topDialog() != null) {
            Rect r = dialogRect(view);
            x -= r.left;
            y -= r.top;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    /** A tap at the centre of a view shown in the window on top. */
    public void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        if (topDialog() != null) {
            Rect r = dialogRect(topView());
            x += r.left;
            y += r.top;
        }
        tap(x, y);
    }

    public void type(String text) {
        View focused = topView().findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
        }
        idle();
    }

    public void back() throws InterruptedException {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        frames(2);
    }

    /** Turns the device: the configuration changes in place (the manifest handles it) and the surface gets the new size. */
    public void rotate() throws InterruptedException {
        int w = width;
        width = height;
        height = w;
        RuntimeEnvironment.setQualifiers(qualifiers());
        screenType();
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = width < height ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        DrawingSurfaceView view = GameActivity.surfaceView;
        view.surfaceChanged(view.getHolder(), 0, width, height);
        frames(4);
    }

    /** What the screen shows: the game canvas placed as PageRenderer places it, the activity's views over it, and dialogs over those. */
    public Bitmap screen() {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(0xff000000);
        if (CanvasManager.canvasBitmap != null && GameActivity.scale > 0) {
            int[] at = new int[2];
            GameActivity.surfaceView.getLocationInWindow(at);
            Rect src = new Rect(0, 0, GameActivity.touchWidth, GameActivity.touchHeight);
            Rect dst = new Rect(at[0], at[1], at[0] + (int) (GameActivity.touchWidth * GameActivity.scale), at[1] + (int) (GameActivity.touchHeight * GameActivity.scale));
            c.drawBitmap(stableFrame(), src, dst, null);
        }
        View root = ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        android.graphics.drawable.Drawable background = root.getBackground();
        root.setBackground(null);
        int[] at = new int[2];
        root.getLocationInWindow(at);
        c.save();
        c.translate(at[0], at[1]);
        root.draw(c);
        c.restore();
        root.setBackground(background);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View decor = dialog.getWindow().getDecorView();
                Rect r = dialogRect(decor);
                c.drawColor(0x80000000);
                c.save();
                c.translate(r.left, r.top);
                decor.draw(c);
                c.restore();
            }
        }
        return out;
    }

    /** A copy of the game canvas between two frames: the render thread redraws it all the time, so two equal copies in a row are taken. */
    Bitmap stableFrame() {
        Bitmap last = CanvasManager.canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        for (int i = 0; i < 50; i++) {
            SystemClock.sleep(7);
            Bitmap next = CanvasManager.canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (next.sameAs(last)) {
                return next;
            }
            last = next;
        }
        return last;
    }

    public void shot(File file) throws Exception {
        idle();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
