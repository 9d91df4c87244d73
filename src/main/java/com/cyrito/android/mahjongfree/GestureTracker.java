/*
 * Turns one finger's press, moves and release into direction codes for a TileSlots grid. onPress
 * resets the state and asks TileSlots.hitTest for a direction at the rounded press point.
 * updatePosition runs on each move, tracking distance and velocity and emitting a direction after
 * each 40-pixel step in one quadrant. onRelease settles a pinned press, a tap or a flick. poll is
 * called repeatedly: it writes results into one-element arrays, fires a long press, and after
 * release runs inertia until its frame count ends. Times come from GameState.getClock() in
 * milliseconds.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.PointF;

// エリア内の指の動きを追跡するクラス
public class GestureTracker {

    // 右・下・左・上の順の方向コード
    static final int DIRECTIONS[] = { 32, 8, 16, 4 };

    /**
     * Set by onRelease; from then on poll runs the inertia countdown instead of the long-press
     * check.
     */
    boolean released;

    int frames;
    /**
     * True while a press on an empty spot may still become a tap or a long press.
     */
    boolean pending;
    /**
     * True when hitTest at the press point gave a nonzero direction; the release then only
     * confirms that direction.
     */
    boolean pinned;
    boolean started;
    /**
     * Set once a drag completes a 40-pixel step, which stops onRelease from reading a flick.
     */
    boolean turned;

    int cellX;
    int cellY;
    /**
     * A DIRECTIONS value, 1 for a tap, or 0; updatePosition zeroes it whenever hitTest at the
     * current cell disagrees.
     */
    int direction;
    int hint;
    /**
     * Quadrant index 0..3 into DIRECTIONS for the last counted move; 0x80000000 means no move has
     * been counted since the press.
     */
    int lastDir;

    float curX;
    float curY;
    float prevX;
    float prevY;
    float startX;
    float startY;
    float stepDist;
    /**
     * Summed length of moves over 5 pixels since the press, the last flick or the long press;
     * checked against the tap and long-press limits.
     */
    float travel;
    float velX;
    float velY;
    float sumX;
    float sumY;

    long timeStart;
    long lastTime;
    long prevTime;

    public GestureTracker() {
    }

    /**
     * Once started, direction and hint are copied out and hint is cleared, so each hint is
     * reported once. Once released, velocity is added to sumX/sumY and decays by 0.9 per poll.
     * The call returns false after frames polls, counted from the release.
     */
    boolean poll(int activeOut[], int changedOut[]) {
        boolean keep = true;
        if (started) {
            activeOut[0] = direction;
            changedOut[0] = hint;
            hint = 0;
        }
        if (released) {
            prevTime = lastTime;
            lastTime = GameState.getClock().currentTime();
            // Example: velX 1000 px/s over a 16 ms poll adds 16 to sumX, then velX drops to 900.
            long l = lastTime - prevTime;
            float f = (float) l / 1000F;
            sumX += velX * f;
            sumY += velY * f;
            velX *= 0.9F;
            velY *= 0.9F;
            frames--;
            if (frames <= 0) {
                hint = 0;
                direction = 0;
                keep = false;
            }
        } else {
            TileSlots slots = TileSlots.getInstance();
            boolean ready = slots.isReady();
            float maxTravel = slots.getOffsetX();
            float holdSeconds = slots.getOffsetY();
            // Example: with getOffsetY 0.5, a still-pending press made 600 ms ago has been held
            // 0.6 s and qualifies.
            if (ready && pending && (float) (GameState.getClock().currentTime() - timeStart) / 1000F > holdSeconds) {
                pending = false;
                // pending is already cleared, so a press that moved too far cannot fire the long
                // press later.
                if (travel < maxTravel) {
                    timeStart = lastTime;
                    travel = 0.0F;
                    stepDist = 0.0F;
                    activeOut[0] = 1;
                    changedOut[0] = 1;
                }
            }
        }
        return keep;
    }

    void onRelease(PointF pointf) {
        updatePosition(pointf);
        if (pinned) {
            // updatePosition has just zeroed direction if the release cell disagrees, so hint is
            // set only while the slot still reports the pressed direction.
            if (TileSlots.getInstance().hitTest(cellX, cellY) == direction) {
                hint = direction;
            }
        } else if (pending && travel < 10F) {
            direction = 1;
            hint = 1;
        } else if (!turned) {
            // With no completed drag step, the whole press-to-release vector decides the flick
            // when it is longer than 5 pixels.
            float f = curX - startX;
            float f1 = curY - startY;
            float f2 = (float) Math.sqrt((float)(f * f + f1 * f1));
            if (f2 > 5F) {
                int j = (int) Math.floor((float) (Math.atan2(f1, f) * 180D / Math.PI) + 0.5F);
                if (j < 0)
                    j += 360;
                // Degrees 0..359, with y growing downward, map as 315..44 right, 45..134 down,
                // 135..224 left, 225..314 up; e.g. 100 gives (145/90)&3 = 1, code 8.
                j = ((j + 45) / 90) & 3;
                hint = direction = DIRECTIONS[j];
                travel = 0.0F;
                startX = curX;
                startY = curY;
            }
        }
        released = true;
    }

    void updatePosition(PointF pointf) {
        DrawCanvas canvas = DrawCanvas.getInstance();
        canvas.setPivot(pointf);

        prevX = curX;
        prevY = curY;
        curX = pointf.x;
        curY = pointf.y;
        GameState clock = GameState.getClock();
        prevTime = lastTime;
        lastTime = clock.currentTime();
        long elapsedMs = lastTime - prevTime;
        float elapsed = (float) elapsedMs / 1000F;
        float dx = curX - prevX;
        float dy = curY - prevY;
        sumX += dx;
        sumY += dy;
        // Velocity is replaced only after more than 1 ms, so back-to-back events keep the previous
        // value instead of dividing by almost zero.
        if (elapsed > 0.001) {
            velX = dx / elapsed;
            velY = dy / elapsed;
        }
        float f1 = curX - prevX;
        float f2 = curY - prevY;
        float f3 = (float) Math.sqrt((float)(f1 * f1 + f2 * f2));
        // Moves of 5 pixels or less between two calls add nothing to travel or to the drag steps.
        if (f3 > 5F) {
            travel += f3;
            int j = (int) Math.floor((float) (Math.atan2(f2, f1) * 180D / Math.PI) + 0.5F);
            if (j < 0)
                j += 360;
            j = ((j + 45) / 90) & 3;
            if (lastDir == 0x80000000)
                lastDir = j;
            else if (lastDir != j) {
                lastDir = j;
                stepDist = 0.0F;
                direction = 0;
            }
            stepDist += f3;
            // Only the remainder is kept: stepDist 95 becomes 15, and a single step is reported.
            if (stepDist >= 40F) {
                do
                    stepDist -= 40F;
                while (stepDist >= 40F);
                hint = direction = DIRECTIONS[lastDir];
                turned = true;
            }
        }
        cellX = (int) (Math.floor(0.5F + curX));
        cellY = (int) (Math.floor(0.5F + curY));
        int hit = TileSlots.getInstance().hitTest(cellX, cellY);
        if (direction != hit)
            direction = 0;
    }

    /**
     * Resets all tracking at the press point; frames comes from TileSlots.getMode().
     */
    void onPress(PointF pointf) {
        released = false;
        started = true;
        pending = true;
        turned = false;

        frames = TileSlots.getInstance().getMode();
        DrawCanvas canvas = DrawCanvas.getInstance();
        canvas.setPivot(pointf);
        curX = pointf.x;
        prevX = pointf.x;
        startX = pointf.x;
        curY = pointf.y;
        prevY = pointf.y;
        startY = pointf.y;
        velY = 0.0F;
        velX = 0.0F;
        sumY = 0.0F;
        sumX = 0.0F;
        GameState clock = GameState.getClock();
        lastTime = clock.currentTime();
        prevTime = lastTime;
        timeStart = lastTime;
        travel = 0.0F;
        stepDist = 0.0F;
        direction = 0;
        hint = 0;
        lastDir = 0x80000000;
        cellX = (int) (Math.floor(0.5F + curX));
        cellY = (int) (Math.floor(0.5F + curY));
        // A nonzero hitTest at the press cell makes this a pinned press; otherwise it stays
        // pending for a tap or a long press.
        direction = TileSlots.getInstance().hitTest(cellX, cellY);
        if (direction != 0) {
            pending = false;
            pinned = true;
        } else {
            pending = true;
            pinned = false;
        }
    }
}
