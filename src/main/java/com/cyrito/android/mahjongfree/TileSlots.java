/*
 * Tracks touch pointers through a single GestureTracker slot and tests points against up to 31
 * rectangular or circular regions, all held in one lazily created shared instance. Press and move
 * calls either start tracking a point in the free slot or move that slot's tracker. Release calls
 * notify the tracker and drop the pointer's entry. updateSlots polls the used slots, collects
 * their active and changed bit masks, and frees slots whose gesture has finished. Pointer calls
 * need the map that the constructor and reset build through initPending.
 */
package com.cyrito.android.mahjongfree;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

public class TileSlots {
  /**
   * Built on the first getInstance call; release clears it, so the next call builds a fresh one.
   */
  static TileSlots instance;

  /**
   * The constructor fixes this at one tracker, and every loop over slots or used is bounded by 1
   * to match.
   */
  GestureTracker[] slots;

  /**
   * The index the next new point goes into; addPointer accepts a point only while this is below 1.
   */
  int freeSlot;

  boolean[] used;

  /**
   * Each entry holds x, y, w and h; with 31 entries every region bit in hitTest stays below the
   * int sign bit.
   */
  int[][] regions;

  boolean[] regionActive;

  int mode;

  /**
   * initPending creates this and clearPending sets it to null; the pointer methods assume it is
   * non-null.
   */
  Map pointerPoints;

  boolean active;

  boolean enabled;

  /**
   * updateSlots rebuilds both masks on each call from the trackers it polls.
   */
  int activeMask;

  int changedMask;

  float offsetX;

  float offsetY;

  TileSlots() {
    slots = (new GestureTracker[1]);
    int i = 0;
    for (; i < 1; i++) {
      slots[i] = new GestureTracker();
    }

    used = (new boolean[1]);
    regions = (new int[31][]);
    int j = 0;
    for (; j < 31; j++) {
      regions[j] = (new int[4]);
    }

    regionActive = (new boolean[31]);
    initPending();
   }

  static void release() {
    if (instance != null) {
      instance.clearPending();
      instance = null;
    }
  }

  static TileSlots getInstance() {
    if (instance == null) {
      instance = new TileSlots();
    }
    return instance;
  }

  /**
   * Only ids found in the map are released; the id also indexes slots, so any id other than 0 is
   * out of bounds.
   */
  void releasePointer(int pointerId, PointF pp) {
    if (pointerPoints.containsKey(pointerId)) {
      releaseSlot(pointerId, pp);
      pointerPoints.remove(pointerId);
    }
  }

  void endPointer(int pointerId, PointF pp) {
    if (!pointerPoints.containsKey(pointerId)) {
      return;
    }
    releaseSlot(pointerId, pp);
    pointerPoints.remove(pointerId);
  }

  /**
   * An unknown id starts tracking in the free slot, while a known id moves the tracker at index
   * pointerId.
   */
  void updatePointer(int pointerId, PointF pp) {
    if (!pointerPoints.containsKey(pointerId)) {
      addPointer(pp);
    }
    else {
      updateSlot(pointerId, pp);
      return;
    }
  }

  /**
   * Follows the same steps as updatePointer, so a press with a known id only moves its tracker.
   */
  void pressPointer(int pointerId, PointF pp) {
    if (!pointerPoints.containsKey(pointerId)) {
      addPointer(pp);
    }
    else {
      updateSlot(pointerId, pp);
      return;
    }
  }

  /**
   * Returns false when no slot is free. On success the slot is pressed and marked used, and
   * findFreeIndex picks the next slot, returning 0 when none is free.
   */
  boolean addPointer(PointF pp) {
    boolean success = false;
    if (freeSlot < 1) {
      slots[freeSlot].onPress(pp);
      used[freeSlot] = true;
      pointerPoints.put(freeSlot, pp);
      freeSlot = findFreeIndex(used, 1);
      success = true;
    }
    return success;
  }

  // Returns a bit mask of the active regions containing the point.
  // A region with positive height is a rectangle; otherwise it is a circle whose radius is the width.
  int hitTest(int x, int y) {
    int bits = 0;
    int i = 0;
    for (; i < 31; i++) {
      boolean hit = false;
      if (regionActive[i]) {
        int rx = regions[i][0];
        int ry = regions[i][1];
        int rw = regions[i][2];
        int rh = regions[i][3];
        if (rh > 0) {
          // Left and top edges count as inside and right and bottom edges do not: with rx = 10 and
          // rw = 30, x = 40 misses.
          if (x >= rx && x < rx + rw && y >= ry && y < ry + rh) {
            hit = true;
          }
        }
        else {
          int dx = x - rx;
          int dy = y - ry;
          // Example: region (10, 20, 30, 0) and point (30, 40) give 400 + 400 = 800 < 900, which
          // is a hit.
          if (dx * dx + dy * dy < rw * rw) {
          hit = true;
          }
        }
      }
      if (!hit) {
        continue;
      }
      bits = bits | 1 << i;
    }
    return bits;
  }

  void clearPending() {
    pointerPoints = null;
  }

  void initPending() {
    pointerPoints = new HashMap(100);
  }

  void releaseSlot(int index, PointF pp) {
    slots[index].onRelease(pp);
  }

  int getActiveMask() {
    return activeMask;
  }

  int getChangedMask() {
    return changedMask;
  }

  float getOffsetX() {
    return offsetX;
  }

  boolean isReady() {
    return active && enabled;
  }

  float getOffsetY() {
    return offsetY;
  }

  int getMode() {
    return mode;
  }

  int getFirstSlotX() {
    int index = -1;
    int i = 0;
    for (; i < 1; i++) {
      if (!used[i]) {
        continue;
      }
      index = i;
      break;
    }
    // Integer.MIN_VALUE means no slot is in use.
    int result = Integer.MIN_VALUE;
    if (index >= 0) {
      result = slots[index].cellX;
    }
    return result;
  }

  int getFirstSlotY() {
    int index = -1;
    int i = 0;
    for (; i < 1; i++) {
      if (!used[i]) {
        continue;
      }
      index = i;
      break;
    }
    int result = Integer.MIN_VALUE;
    if (index >= 0) {
      result = slots[index].cellY;
    }
    return result;
  }

  /**
   * Always returns true. It clears slot use, the offsets and both readiness flags and replaces the
   * pointer map, but keeps the regions.
   */
  boolean reset(int mode0) {
    mode = mode0;
    int i = 0;
    for (; i < 1; i++) {
      used[i] = false;
    }

    freeSlot = 0;
    active = false;
    enabled = false;
    offsetX = 0.0F;
    offsetY = 0.0F;
    initPending();
    return true;
  }

  boolean isRegionActive(int id) {
    return regionActive[id];
  }

  /**
   * Polls each used tracker and ORs its active and changed bits into the masks; a slot whose poll
   * returns false becomes free.
   */
  void updateSlots() {
    int active = 0;
    int changed = 0;
    int i = 0;
    for (; i < 1; i++) {
      if (!used[i]) {
        continue;
      }
      GestureTracker tracker = slots[i];
      int[] activeOut = new int[1];
      int[] changedOut = new int[1];
      boolean keep = tracker.poll(activeOut, changedOut);
      active = active | activeOut[0];
      changed = changed | changedOut[0];
      used[i] = keep;
      // Lowering freeSlot lets addPointer reuse the freed slot on the next press.
      if (!keep && freeSlot > i) {
        freeSlot = i;
      }
    }

    activeMask = active;
    changedMask = changed;
  }

  void updateSlot(int index, PointF pp) {
    slots[index].updatePosition(pp);
  }

  void clearRegions() {
    int i = 0;
    for (; i < 31; i++) {
      regionActive[i] = false;
    }
  }

  void clearRegion(int id) {
    regionActive[id] = false;
  }

  /**
   * Returns the first unused index below count, or 0 when every index is used.
   */
  int findFreeIndex(boolean[] used, int count) {
    int index = 0;
    int i = 0;
    for (; i < count; i++) {
      if (used[i]) {
        continue;
      }
      index = i;
      break;
    }
    return index;
  }

  void setEnabled(boolean flag) {
    enabled = flag;
  }

  void setOffsetX(float f) {
    offsetX = f;
  }

  void setOffsetY(float f) {
    offsetY = f;
  }

  /**
   * An h of zero or less makes this a circle centred at (x, y) with radius w.
   */
  void setRegion(int index, int x, int y, int w, int h) {
    regionActive[index] = true;
    regions[index][0] = x;
    regions[index][1] = y;
    regions[index][2] = w;
    regions[index][3] = h;
  }
}
