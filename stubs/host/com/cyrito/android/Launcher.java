/*
 * Stand-in for the Android host, under Robolectric (graphics mode NATIVE): it does the host's part
 * and no more. It creates Mahjong, hands its DrawingSurfaceView a surface of the chosen device size
 * through the surface callbacks, so that the real RenderThread runs the frames, keeps the main
 * looper running, and plays a plain-text script:
 *   tap X Y      a tap at device pixels on the window on top (the activity, a dialog centred on it, or a
 *                spinner's drop-down list where it opened)
 *   drag X1 Y1 X2 Y2  a finger drawn from one point to the other over ten frames, so that a page scrolls
 *   type TEXT    text into the focused field of that window
 *   back         the back key
 *   rotate       the device turned between upright and sideways; the screen turns with it unless the
 *                app holds its orientation (画面の向き 縦 or 横)
 *   restart      the app's process ended and the app started again (files and preferences stay)
 *   wait N       N frames (50 ms each)
 *   shot NAME    NAME.png of what the screen shows: the game canvas, the activity's views, dialogs
 * The device draws the activity's views every frame, reports its rotation through the display, turns
 * the screen to the orientation the app asks for, and never writes the app's preferences.
 * Run: mvn -q test -Dtest=Launcher -Dscript=FILE -Dshots=DIR [-Dsize=1080x1920]
 *      [-Dnetwork=off] (no network) [-DplayServices=missing] (Play services absent)
 */
package com.cyrito.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyrito.android.mahjongfree.Mahjong;
import com.google.android.gms.common.GoogleApiAvailability;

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
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    ActivityController<Mahjong> controller;
    /** The screen's size as it shows the app, and whether the device is held upright. */
    int width;
    int height;
    boolean upright;
    /** What the activity's views are drawn on every frame. */
    Canvas frame;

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
                case "drag": String[] d = w[1].split("\\s+"); drag(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3])); break;
                case "type": type(w[1]); break;
                case "back": back(); break;
                case "rotate": rotate(); break;
                case "restart": restart(); break;
                case "wait": frames(Integer.parseInt(w[1])); break;
                case "shot": shot(new File(shots, w[1] + ".png")); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
        }
        end();
    }

    /** Creates the activity on a device of this size and gives it its surface. */
    public Mahjong start(int w, int h) {
        width = w;
        height = h;
        upright = w < h;
        RuntimeEnvironment.setQualifiers(qualifiers());
        // the device plays every sound: each lasts two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // a spinner reports a choice once, as on a device (Robolectric's own would report it twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if ("missing".equals(System.getProperty("playServices"))) {
            GoogleApiAvailability.availability = 1;
        }
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        }
        controller = Robolectric.buildActivity(Mahjong.class).setup();
        idle();
        turn();
        DrawingSurfaceView view = GameActivity.surfaceView;
        // without Play services the app shows no views, only its update dialog
        if (view != null) {
            view.surfaceCreated(view.getHolder());
            view.surfaceChanged(view.getHolder(), 0, width, height);
        }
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
        if (view != null) {
            view.surfaceDestroyed(view.getHolder());
        }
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
        // a playback the process ended in
        GameActivity.replayMode = false;
        GameActivity.recordMode = false;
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

    String qualifiers() {
        // xxhdpi: one dp is three pixels
        return "w" + width / 3 + "dp-h" + height / 3 + "dp-" + (width < height ? "port" : "land") + "-xxhdpi";
    }

    /** Runs the main looper for n frames of the render thread; after each the screen turns as the app asks and the activity's views are drawn. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            for (int t = 0; t < 10; t++) {
                Thread.sleep(5);
                // the main looper's clock keeps pace, so that delayed posts (a list row's click) run
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            }
            turn();
            if (frame == null) {
                frame = new Canvas(Bitmap.createBitmap(Math.max(width, height), Math.max(width, height), Bitmap.Config.ARGB_8888));
            }
            controller.get().getWindow().getDecorView().draw(frame);
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A spinner's drop-down list while it shows, or null. */
    View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
    }

    /** The last dialog still showing, or null. */
    Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The window on top: a drop-down list, the last dialog still showing, or the activity. */
    View topView() {
        Dialog dialog = topDialog();
        View popup = popup();
        return popup != null ? popup : dialog != null ? dialog.getWindow().getDecorView() : controller.get().getWindow().getDecorView();
    }

    /** Where a window lies on the screen: a drop-down list where it opened, a dialog centred, the activity over it all. */
    Rect place(View window) {
        int x = 0;
        int y = 0;
        if (window == popup()) {
            x = ((WindowManager.LayoutParams) window.getLayoutParams()).x;
            y = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
        } else if (window != controller.get().getWindow().getDecorView()) {
            x = (width - window.getWidth()) / 2;
            y = (height - window.getHeight()) / 2;
        }
        return new Rect(x, y, x + window.getWidth(), y + window.getHeight());
    }

    /** A touch event at device pixels, given to the window on top. */
    void touch(int action, int x, int y) {
        View view = topView();
        Rect r = place(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x - r.left, y - r.top, 0));
    }

    public void tap(int x, int y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A finger put down at one point and drawn to the other over ten frames, then lifted. */
    public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            frames(1);
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    /** A tap at the centre of a view shown in the window on top. */
    public void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect r = place(view.getRootView());
        tap(r.left + at[0] + view.getWidth() / 2, r.top + at[1] + view.getHeight() / 2);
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

    /** Turns the device between upright and sideways; the screen follows unless the app holds its orientation. */
    public void rotate() throws InterruptedException {
        upright = !upright;
        frames(4);
    }

    /**
     * The screen turns as a device turns it: to the orientation the app asks for, or else to the way
     * the device is held. The display reports its rotation (0 upright, 1 sideways, 2 and 3 reversed),
     * the surface gets the new size and the configuration changes in place (the manifest handles it).
     */
    void turn() {
        int asked = controller.get().getRequestedOrientation();
        boolean portrait = asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || asked != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && asked != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && upright;
        int rotation = asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ? 2 : asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ? 3 : portrait ? 0 : 1;
        boolean turned = portrait != width < height;
        if (turned) {
            int w = width;
            width = height;
            height = w;
            RuntimeEnvironment.setQualifiers(qualifiers());
        }
        if (ShadowDisplay.getDefaultDisplay().getRotation() != rotation) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
        }
        if (turned) {
            // the size first, so that the app's next frame lays out on the turned surface
            DrawingSurfaceView view = GameActivity.surfaceView;
            if (view != null) {
                view.surfaceChanged(view.getHolder(), 0, width, height);
            }
            Configuration config = new Configuration(controller.get().getResources().getConfiguration());
            config.orientation = portrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(config);
            // the dialogs' windows are laid out again on the turned screen
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.getWindow().getDecorView().requestLayout();
            }
        }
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
        if (root != null) {
            android.graphics.drawable.Drawable background = root.getBackground();
            root.setBackground(null);
            int[] at = new int[2];
            root.getLocationInWindow(at);
            c.save();
            c.translate(at[0], at[1]);
            root.draw(c);
            c.restore();
            root.setBackground(background);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                c.drawColor(0x80000000);
                draw(c, dialog.getWindow().getDecorView());
            }
        }
        if (popup() != null) {
            draw(c, popup());
        }
        return out;
    }

    /** A window drawn where it lies on the screen. */
    void draw(Canvas c, View window) {
        Rect r = place(window);
        c.save();
        c.translate(r.left, r.top);
        window.draw(c);
        c.restore();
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
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
