package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.Context;
import android.view.ViewConfiguration;

import com.cyrito.android.GameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The scene director: GameActivity and Mahjong hand it every frame, and it hosts the saved
 * settings that the activity reads before the first frame.
 */
public class GameState {

	/** 設定データのファイル名 */
	static final String SETTINGS_FILE = "settings";

	static GameState instance;

	/**
	 * 設定データ. Static, because the activity reads the bar settings in onCreate and onResume,
	 * before the first update creates the instance.
	 */
	static Settings settings;

	/** While true, a change of the system UI visibility is not answered by hiding the bars again. */
	public static boolean systemUiLocked;

	Activity activity;

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	static void destroyInstance() {
		instance = null;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * First launch: starts from the default settings with the given design and saves them at once.
	 */
	public static void initSettings(int designNo) {
		settings = new Settings(new SaveData());
		settings.designNo = designNo;
		saveObject(settings, SETTINGS_FILE);
	}

	/** The saved settings, loaded on first use; defaults when nothing is saved yet. */
	static Settings getSettings() {
		if (settings == null) {
			Object data = loadObject(SETTINGS_FILE);
			if (data instanceof Settings) {
				settings = (Settings) data;
				// older saves get the values added since
				settings.fillDefaultDisplays();
			} else {
				settings = new Settings(new SaveData());
			}
		}
		return settings;
	}

	void saveConfig() {
		saveObject(getSettings(), SETTINGS_FILE);
	}

	/** ステータスバー表示 */
	public static boolean showsStatusBar() {
		return getSettings().confDisps[Settings.OPTDISP_NAVI2];
	}

	/** ナビゲーションバー表示 */
	public static boolean showsNavigationBar() {
		return getSettings().confDisps[Settings.OPTDISP_NAVI];
	}

	/**
	 * Default of the navigation-bar setting for older saves: shown where the device has hardware
	 * keys, since there is no bar to hide there.
	 */
	static boolean isNaviDisplayDefault() {
		return ViewConfiguration.get(GameActivity.instance).hasPermanentMenuKey();
	}

	/**
	 * 0 when the window's visible frame starts below the top edge (a status bar or a cutout), so
	 * the screen's top corners are not the drawing's corners; 1 otherwise.
	 */
	public static int getTopAreaMode() {
		return GameActivity.windowInsetFlag ? 0 : 1;
	}

	/** 広告表示 (0: タイプA, banner shown; 1: タイプB) */
	public static int getAdMode() {
		return GameActivity.instance.getSharedPreferences("config", 0).getInt("adMode", 1);
	}

	static void setAdSetting(int mode) {
		GameActivity.instance.getSharedPreferences("config", 0).edit().putInt("adMode", mode).commit();
	}

	/** Reads an object from the app's private files; null when it is missing or unreadable. */
	static Object loadObject(String fileName) {
		Object data = null;
		try (ObjectInputStream in = new ObjectInputStream(GameActivity.instance.openFileInput(fileName))) {
			data = in.readObject();
		} catch (Exception e) {
			// a missing or unreadable file reads as null
		}
		return data;
	}

	/** Writes an object to the app's private files; a failed write is not reported. */
	static void saveObject(Object data, String fileName) {
		try (ObjectOutputStream out = new ObjectOutputStream(GameActivity.instance.openFileOutput(fileName, Context.MODE_PRIVATE))) {
			out.writeObject(data);
		} catch (Exception e) {
			// a failed save leaves no error, like RuleListView's writeSerializable
		}
	}
}
