package com.cyrito.android;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns the device's display-cutout spec (config_mainBuiltInDisplayCutout: SVG path data with
 * optional @dp, @right, @left and @bottom markers) into a Path in canvas units.
 */
class CutoutPathParser {

	/**
	 * width and height are the drawing area in device pixels; density converts @dp values to
	 * pixels and scale converts pixels to canvas units. Returns null for an empty or bad spec.
	 */
	static Path createPath(String spec, int width, int height, float density, float scale) {
		if (spec == null) {
			return null;
		}
		String data = spec.trim();
		boolean inDp = false;
		float offsetX = width / 2f;
		float offsetY = 0;
		int marker;
		// Markers are read from the end; a second cutout given after @bottom is dropped with it.
		while ((marker = data.lastIndexOf('@')) >= 0) {
			String name = data.substring(marker + 1).trim();
			data = data.substring(0, marker).trim();
			if (name.equals("dp")) {
				inDp = true;
			} else if (name.equals("right")) {
				offsetX = width;
			} else if (name.equals("left")) {
				offsetX = 0;
			} else if (name.equals("bottom")) {
				offsetY = height;
			}
		}
		if (data.isEmpty()) {
			return null;
		}
		Path path;
		try {
			path = PathParser.createPathFromPathData(data);
		} catch (RuntimeException e) {
			return null;
		}
		if (path == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		if (inDp) {
			matrix.postScale(density, density);
		}
		matrix.postTranslate(offsetX, offsetY);
		matrix.postScale(1f / scale, 1f / scale);
		path.transform(matrix);
		return path;
	}
}
