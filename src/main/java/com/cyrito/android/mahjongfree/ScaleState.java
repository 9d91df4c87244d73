/*
 * Plain holder of an x/y offset pair and an active flag, with no behavior.
 */
package com.cyrito.android.mahjongfree;

public class ScaleState {

  float offsetX;
  float offsetY;
  boolean active;
}
