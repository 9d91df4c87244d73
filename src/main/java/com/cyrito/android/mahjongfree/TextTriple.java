/*
 * Plain holder of a title, description and action string, plus an optional integer code.
 */
package com.cyrito.android.mahjongfree;

class TextTriple {

  int code;
  String title;
  String description;
  String action;

  /**
   * This constructor leaves code at its default of 0.
   */
  TextTriple(String title, String description, String action) {
    this.title = title;
    this.description = description;
    this.action = action;
  }

  TextTriple(int code, String title, String description, String action) {
    this.code = code;
    this.title = title;
    this.description = description;
    this.action = action;
  }
}
