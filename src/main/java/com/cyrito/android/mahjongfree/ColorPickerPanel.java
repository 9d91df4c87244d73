/*
 * Builds and drives a color editor inflated from a layout. It has six rows, each with a label, a
 * numeric field and a seek bar: rows 0 to 2 edit hue, saturation and brightness held in hsv, and
 * rows 3 to 5 edit red, green and blue held in rgb. A seek bar drag writes into one array.
 * refreshViews then converts it into the other array and repaints the right half of a 100x50
 * preview bitmap, while the left half keeps the starting color. Clicks on the palette, the preview
 * button and the numeric fields go to the listener passed to the constructor, and onPaletteClick
 * handles those same views. setInitialColor fills both arrays and the preview before editing, and
 * release recycles the bitmap.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * RGB色空間またはHSV色空間のカラーパネルを制御する。
 */
public class ColorPickerPanel implements SeekBar.OnSeekBarChangeListener {
    
    /**
     * Upper bound of each row's value, indexed like labels: 360 for hue, 100 for saturation and
     * brightness, and 255 for each RGB channel.
     */
    static final int[] maxValues = {360, 100, 100, 255, 255, 255};
    static final String[] labels = {
        "色合い", "鮮かさ", "明るさ", "［赤］", "［緑］", "［青］"
    };
    /**
     * Layout ids of the six rows; index i here matches labels[i], maxValues[i], digitFields[i] and
     * seekBars[i].
     */
    static final int[] lineIds = {
        R.id.colorLine0, R.id.colorLine1, R.id.colorLine2,
        R.id.colorLine3, R.id.colorLine4, R.id.colorLine5
    };
    
	Activity activity;
	LinearLayout rootView;
	LinearLayout paletteView;
	ImageButton previewButton;
	Bitmap previewBitmap;
	EditText[] digitFields = new EditText[labels.length];
	SeekBar[] seekBars = new SeekBar[labels.length];
	EditText inputField;
	/**
	 * Channels 0 to 255 in red, green, blue order; getRgb packs them.
	 */
	int[] rgb = new int[3];
	/**
	 * Hue in degrees within [0, 360), then saturation and brightness from 0 to 100, as rgbToHsv
	 * writes them.
	 */
	float[] hsv = new float[3];
	/**
	 * Row whose numeric field opened the input dialog, or -1 when the clicked view was none of
	 * them.
	 */
	int selectedIndex;
	/**
	 * Edited color saved when onPaletteClick switches to the initial color, so the next click can
	 * switch back to it.
	 */
	int lastColor;
	int initialColor;
	
	public ColorPickerPanel(final Activity activity,
			final View.OnClickListener parent) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater)activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root stays detached until a caller adds it;
		// removeFromParent depends on getParent for that.
		rootView = (LinearLayout)inflater.inflate(R.layout.coloredit, null);
		paletteView = (LinearLayout)rootView.findViewById(R.id.edit_palette);
		paletteView.setOnClickListener(parent);
		previewButton = (ImageButton)rootView.findViewById(R.id.changes);
		// Left 50x50 square shows the initial color and right square the edited one, per the rects
		// used in setInitialColor and refreshViews.
		previewBitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		previewButton.setImageBitmap(previewBitmap);
		previewButton.setOnClickListener(parent);
		for (int i = 0; i < labels.length; i++) {
			LinearLayout line = (LinearLayout)rootView.findViewById(lineIds[i]);
			TextView titleText = (TextView)line.findViewById(R.id.edit_title);
			titleText.setText(labels[i] + "：");
			digitFields[i] = (EditText)line.findViewById(R.id.edit_digit);
			digitFields[i].setOnClickListener(parent);
			seekBars[i] = (SeekBar)line.findViewById(R.id.edit_bar);
			// Only the seek bars report to this panel; numeric fields report to the parent
			// listener.
			seekBars[i].setOnSeekBarChangeListener(this);
		}
	}
	
	/**
	 * An index below 3 means hsv changed, so rgb is recomputed and rows 3 to 5 updated; otherwise
	 * hsv is recomputed from rgb and rows 0 to 2 updated. For example rgb (255,0,0) gives hue 0,
	 * saturation 100, brightness 100, shown as 0, 255, 255.
	 */
	void refreshViews(int index) {
		int newColor;
		if (index < 3) {
			newColor = hsvToRgb();
			for (int i = 3; i < 6; i++) {
				digitFields[i].setText(Integer.toString(rgb[i - 3]));
				// rgb is already 0 to 255 and maxValues is 255 here, so the progress equals the
				// channel value.
				seekBars[i].setProgress(rgb[i - 3] * 255 / maxValues[i]);
			}
		} else {
			newColor = rgbToHsv();
			for (int i = 0; i < 3; i++) {
				// Maps each HSV component onto 0 to 255, for example hue 180 gives 180*255/360 =
				// 127.5, truncated to 127.
				int value = (int)(hsv[i] * 255F / maxValues[i]);
				digitFields[i].setText(Integer.toString(value));
				seekBars[i].setProgress(value);
			}
		}
		fillRect(previewBitmap, newColor, new Rect(50, 0, 100, 50));
		previewButton.setImageBitmap(previewBitmap);
	}
	
	/**
	 * Does nothing when not attached; the parent is cast to FrameLayout, so any other parent type
	 * throws ClassCastException.
	 */
	public void removeFromParent() {
		FrameLayout parent = (FrameLayout)rootView.getParent();
		if (parent == null) {
			return;
		}
		parent.removeView(rootView);
	}
	
	/**
	 * Clears the button's image before recycling the bitmap it shows; a second call does nothing
	 * more because both steps check for null.
	 */
	public void release() {
		if (previewButton != null) {
			previewButton.setImageDrawable(null);
		}
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}
	
	/**
	 * Packs as 0xRRGGBB with no alpha byte, for example (18,52,86) gives 0x123456.
	 */
	public int getRgb() {
		return (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
	}
	
	public View getView() {
		return rootView;
	}
	
	/**
	 * Sets the largest component by hue sector, sets the smallest to (100 - s)*255/100,
	 * interpolates the middle one, then scales all by brightness. For hue 30, s 100, v 100: red
	 * 255, blue 0, green 30*255*100/6000 = 127.5, giving 0xFF7F00.
	 */
	int hsvToRgb() {
		float hue = hsv[0];
		float saturation = hsv[1];
		float brightness = hsv[2];
		// 色合いから最大となる成分を決める
		float red;
		float green;
		float blue;
		if (hue < 60F) {
			red = 255F;
			green = 0F;
			blue = 0F;
		} else if (hue < 180F) {
			red = 0F;
			green = 255F;
			blue = 0F;
		} else if (hue < 300F) {
			red = 0F;
			green = 0F;
			blue = 255F;
		} else {
			red = 255F;
			green = 0F;
			blue = 0F;
		}
		// 最小となる成分を鮮やかさから求める
		if (hue < 120F) {
			blue = (100F - saturation) * 255F / 100F;
		} else if (hue < 240F) {
			red = (100F - saturation) * 255F / 100F;
		} else {
			green = (100F - saturation) * 255F / 100F;
		}
		// 中間の成分を色合いの位置から補間する
		if (hue < 60F) {
			green = (100F - saturation) * 255F / 100F + (hue - 0F) * 255F * saturation / 6000F;
		} else if (hue < 120F) {
			red = (100F - saturation) * 255F / 100F + (120F - hue) * 255F * saturation / 6000F;
		} else if (hue < 180F) {
			blue = (100F - saturation) * 255F / 100F + (hue - 120F) * 255F * saturation / 6000F;
		} else if (hue < 240F) {
			green = (100F - saturation) * 255F / 100F + (240F - hue) * 255F * saturation / 6000F;
		} else if (hue < 300F) {
			red = (100F - saturation) * 255F / 100F + (hue - 240F) * 255F * saturation / 6000F;
		} else {
			blue = (100F - saturation) * 255F / 100F + (360F - hue) * 255F * saturation / 6000F;
		}
		// 明るさを掛けてRGB値にする
		int r = (int)(red * brightness / 100F);
		int g = (int)(green * brightness / 100F);
		int b = (int)(blue * brightness / 100F);
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * Keeps only the low 24 bits and refreshes hsv, but does not touch any views.
	 */
	void setRgb(int value) {
		rgb[0] = (value >> 16) & 0xff;
		rgb[1] = (value >> 8) & 0xff;
		rgb[2] = value & 0xff;
		rgbToHsv();
	}

    /**
     * Brightness is the largest channel scaled to 0 to 100, saturation is delta/max*100, and hue
     * depends on which channel is largest. For (0,128,255): blue is max, delta 255, hue = 240 +
     * (0-128)*60/255 = 209.88.
     */
    int rgbToHsv() {
    	int red = rgb[0];
    	int green = rgb[1];
    	int blue = rgb[2];
    	float r = red;
    	float g = green;
    	float b = blue;
    	// 最大値と最小値を求める
    	float max = r < g ? g : r;
    	if (max < b) {
    		max = b;
    	}
    	float min = g < r ? g : r;
    	if (b < min) {
    		min = b;
    	}
    	// 明るさ
    	float brightness = max * 100F / 255F;
    	float hue = 0F;
    	float saturation;
    	// Gray and black have no hue, so hue stays 0; this branch also avoids dividing by a zero
    	// delta or a zero max.
    	if (max == min) {
    		saturation = 0F;
    	} else {
    		float delta = max - min;
    		// 鮮やかさ
    		saturation = 100F * delta / max;
    		// 色合い
    		if (r == max) {
    			// Can go negative when blue exceeds green, for example (255,0,128) gives -30.12,
    			// which the loop below wraps to 329.88.
    			hue = (green - blue) * 60 / delta;
    		} else if (g == max) {
    			hue = 120F + (blue - red) * 60 / delta;
    		} else {
    			hue = 240F + (red - green) * 60 / delta;
    		}
    		// 0以上360未満に収める
    		while (hue < 0F) {
    			hue += 360F;
    		}
    		while (360F <= hue) {
    			hue -= 360F;
    		}
    	}
    	hsv[0] = hue;
    	hsv[1] = saturation;
    	hsv[2] = brightness;
        // Returns the packed rgb, which is unchanged by this conversion.
        return (red << 16) | (green << 8) | blue;
    }

	/**
	 * A numeric field opens a dialog for a new value; the palette or preview button toggles
	 * between the initial and the last edited color.
	 */
	public void onPaletteClick(View view) {
		if (view != paletteView && view != previewButton) {
			// 数値欄が押されたときは入力ダイアログを出す
			selectedIndex = -1;
			for (int i = 0; i < labels.length; i++) {
				if (view == digitFields[i]) {
					selectedIndex = i;
					break;
				}
			}
			if (selectedIndex != -1) {
				SoundManager.getInstance().playSound(35);
				inputField = new EditText(activity);
				// The dialog starts with the row's shown value, takes at most three digits, and
				// passes this panel to both button listeners.
				inputField.setText(digitFields[selectedIndex].getText());
				inputField.setFilters(new InputFilter.LengthFilter[] {
						new InputFilter.LengthFilter(3) });
				inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Puts the cursor after the existing text.
				inputField.setSelection(inputField.getText().toString().length());
				new AlertDialog.Builder(activity)
						.setTitle(labels[selectedIndex] + "入力")
						.setMessage("※０から２５５の数値を入力して下さい。")
						.setPositiveButton("ＯＫ", new NumberInputListener(this))
						.setNegativeButton("キャンセル", new LogClickListener(this))
						.setView(inputField).create().show();
			}
			return;
		}
		// 元の色と編集中の色を切り替える
		if (initialColor == getRgb()) {
			int edited = lastColor;
			if (edited != initialColor) {
				rgb[0] = (edited >> 16) & 0xff;
				rgb[1] = (edited >> 8) & 0xff;
				rgb[2] = (edited >> 0) & 0xff;
				refreshViews(3);
				SoundManager.getInstance().playSound(2);
			} else {
				SoundManager.getInstance().playSound(3);
			}
		} else {
			lastColor = getRgb();
			rgb[0] = (initialColor >> 16) & 0xff;
			rgb[1] = (initialColor >> 8) & 0xff;
			rgb[2] = (initialColor >> 0) & 0xff;
			refreshViews(3);
			SoundManager.getInstance().playSound(1);
		}
		// Rewrites the RGB rows with the raw channel values after the toggle.
		for (int i = 3; i < labels.length; i++) {
			digitFields[i].setText(Integer.toString(rgb[i - 3]));
			seekBars[i].setProgress(rgb[i - 3]);
		}
	}

	/**
	 * Paints an opaque rectangle from the low 24 bits of colorValue; any alpha in colorValue is
	 * ignored.
	 */
	void fillRect(Bitmap bmp, int colorValue, Rect rect) {
		int red = (colorValue >> 16) & 0xff;
		int green = (colorValue >> 8) & 0xff;
		int blue = (colorValue >> 0) & 0xff;
		Canvas canvas = new Canvas(bmp);
		Paint p = new Paint();
		p.setARGB(255, red, green, blue);
		canvas.drawRect(rect, p);
	}
	
	/**
	 * Both preview halves get the start color and lastColor is reset, so a toggle has no earlier
	 * edit to return to.
	 */
	public void setInitialColor(int initialColor) {
		this.initialColor = initialColor;
		lastColor = initialColor;
		fillRect(previewBitmap, initialColor, new Rect(0, 0, 50, 50));
		fillRect(previewBitmap, this.initialColor, new Rect(50, 0, 100, 50));
		previewButton.setImageBitmap(previewBitmap);
		setRgb(this.initialColor);
		// Choosing 3 takes the RGB branch of refreshViews, so the HSV rows are derived from rgb.
		final int channel = 3;
		refreshViews(channel);
		for (int i = channel; i < labels.length; i++) {
			int value = rgb[i - 3];
			String valueStr = Integer.toString(value);
			digitFields[i].setText(valueStr);
			seekBars[i].setProgress(value);
		}
	}

	/**
	 * Changes with fromUser false are skipped, so the setProgress calls made by refreshViews do
	 * not loop back into it.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		for (int i = 0; i < seekBars.length; i++) {
			if (seekBar != seekBars[i] || !fromUser) {
				continue;
			}
			int progress255 = seekBar.getProgress();
			digitFields[i].setText(Integer.toString(progress255));
			if (i < 3) {
				// Integer math truncates: progress 128 on the hue row gives 128*360/255 = 180.
				hsv[i] = progress255 * maxValues[i] / 255;
			} else {
				rgb[i - 3] = progress255 * maxValues[i] / 255;
			}
			refreshViews(i);
			break;
		}
	}

	/**
	 * Required by the listener interface; touch start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}

}
