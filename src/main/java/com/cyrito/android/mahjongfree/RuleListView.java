/*
 * Shows a list of ten saved rule slots and lets the user act on them. Slot data is read once from
 * private files named rulelist_0 to rulelist_9 into the static ruleSlots array, so every instance
 * shares it. populate inflates one row per slot and bindRow fills each row. A tap on a used row
 * opens an action menu, and a tap on an empty row saves the current rules into that slot. Dialog
 * and selection state lives in flags and static fields, and layout, binding and hiding are posted
 * to GameActivity.mainHandler as runnables. reset arms a one-step countdown that checkReady uses
 * before the screen counts as ready.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//「ルールリスト」画面クラス
public class RuleListView extends BaseScreenPanel implements View.OnClickListener {
	//表示用ルール設定
	static ConfRules currentRules;
	//ポップアップメニュー用のラベル配列
	static final String[][] actionLabels=new String[][]{
		{"タイトル編集","メモ編集","ここへ保存","ルール設定へ反映","ここを削除"},
		{"タイトル編集","メモ編集","ここへ保存","ルール設定へ反映","ここを削除","位置を上と入れ替え"}
	};
	
	//反映対象のスロット
	static int pendingSlot;
	static int pendingIndex;
	//選択中ルールスロット
	static int selectedSlot;
	
	//選択ポップアップの選択項目
	static int pendingAction;
	/**
	 * Set by setPending together with pendingSlot; selectRule always passes mode 1.
	 */
	static int pendingMode;
	
	//ルールリスト行View
	LinearLayout[] rowViews=new LinearLayout[10];
	//ルールリスト情報
	static RuleData[] ruleSlots;
	//行Viewと行番号の対応
	Map viewIndexMap;
	
	//表示準備完了フラグ
	boolean ready2;
	//待ちカウンタ
	int countdown;

	//ポップアップメニュー表示中フラグ
	boolean menuShown;
	//ポップアップメニュー表示ビュー
	protected AlertDialog menuDialog;
	//テキスト入力ダイアログ表示ビュー
	protected AlertDialog inputDialog;
	//確認ダイアログ表示ビュー
	protected AlertDialog confirmDialog;

	/**
	 * Created anew each time showInputDialog opens the text dialog.
	 */
	EditText inputField;
	/**
	 * inputShown and confirmShown block a second input or confirm dialog while one is open;
	 * refresh clears both flags.
	 */
	boolean inputShown;
	boolean confirmShown;

	//====================================================================================================
	// コンストラクタ
	//====================================================================================================
	RuleListView(Activity activity) {
		super(activity, 14737632, R.layout.rulelist);
	}

	//====================================================================================================
	// ルールリストの１行のView（UnitRuleList）を設定・表示する
	//====================================================================================================
	void bindRow(float prevWidth,int n) {
		//更新対象の列View
		LinearLayout ll = rowViews[n];
		//番号を設定する
		TextView rankNo = (TextView) ll.findViewById(R.id.list_rank);
		// Rows are numbered from 1, so slot 0 shows as 1.
		rankNo.setText(""+(n+1));

		//使用中と表示する方／使用中でないと表示する方、それぞれの列Viewを取得
		LinearLayout useView=(LinearLayout)ll.findViewById(R.id.list_use);
		LinearLayout noUseView=(LinearLayout)ll.findViewById(R.id.list_nouse);
		
		//データが存在する・使用中の場合は、タイトル・メモ部分に表示
		if (ruleSlots[n] != null && ruleSlots[n].existFlag) {
			useView.setVisibility(View.VISIBLE);
			noUseView.setVisibility(View.GONE);
			
			//タイトル
			TextView title = (TextView) ll.findViewById(R.id.text_title);
			// An empty title falls back to a label built from the slot's save time through
			// formatTime.
			if (ruleSlots[n].title.length() == 0) {
				title.setText("設定ルール（" + formatTime(ruleSlots[n].updateTime) + "保存）");
			} else {
				title.setText(ruleSlots[n].title);
			}

			//メモ
			TextView memo = (TextView) ll.findViewById(R.id.text_memo);
			// An empty memo shows a grey hint text. Both branches set the text color, so a row
			// that is bound again never keeps the color from the other branch.
			if (ruleSlots[n].memo.length() == 0) {
				memo.setText("（この欄には、保存したルールについてのメモを記入することができます）");
				memo.setTextColor(0xff808080);
			} else {
				memo.setText(ruleSlots[n].memo);
				memo.setTextColor(0xff000000);
			}
			
		//データがないか、未使用の場合は「未使用」と表示
		} else {
			useView.setVisibility(View.GONE);
			noUseView.setVisibility(View.VISIBLE);
			
			TextView notUse = (TextView) ll.findViewById(R.id.text_nouse);
			notUse.setText("未使用");
		}
		// Asks the row to redraw with its new texts.
		ll.invalidate();
	}

	//====================================================================================================
	// ルールリストの全ての行を設定・表示する
	//====================================================================================================
	void populate(float prevWidth) {
		//ルールリスト情報の配列を生成
		if (ruleSlots == null) {
			// Slots are read from disk only while ruleSlots is null. Because the array is static,
			// later calls reuse the loaded data. A missing or unreadable file leaves that slot
			// null, which bindRow shows as unused.
			ruleSlots = new RuleData[10];
			for (int i = 0; i < 10; i++) {
				ruleSlots[i] = (RuleData) readSerializable("rulelist_" + i);
				if (ruleSlots[i] != null) {
					// Each loaded rule set is replaced by a ConfRules built from the stored one.
					ruleSlots[i].rules = new ConfRules(ruleSlots[i].rules);
				}
			}
		}
		// Row views and viewIndexMap are built anew on each call, so onClick maps only the rows
		// created by the latest populate.
		rowViews = new LinearLayout[10];
		
		//スクロール状態をリセット
		MyScrollView.resetScrollIdle();

		//各行をリストに追加する
		viewIndexMap=new HashMap();
		LayoutInflater inflater = (LayoutInflater) activity
	    	.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		LinearLayout ruleList = (LinearLayout)activity.findViewById(R.id.rule_list);
		
		for (int i = 0; i < 10; i++) {
			//UnitRuleList.xmlに基づき、1行分のLinearLayoutを生成する
			LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.unitrulelist, null);
			
			//クリック可能にするべく行Viewを保持（各viewにClickListenerを設定）
			rowViews[i] = ll;
			// Maps each row view to its slot index, which onClick uses to find the slot of a
			// tapped row.
			viewIndexMap.put(ll, i);
			ll.setOnClickListener(this);

			//内容を設定
			bindRow(prevWidth, i);

			//親Viewに追加
			ruleList.addView(ll);
		}
	}

	//====================================================================================================
	//画面再構成
	//====================================================================================================
	void refresh(boolean readLayout) {
		// Stores whether the layout should be read, clears every dialog flag and the selection,
		// then posts a ScreenLayoutTask so the rebuild runs through the main handler.
		this.loaded = readLayout;

		//フラグを初期化
		menuShown=false;
		inputShown=false;
		confirmShown=false;

		//選択アクションをクリア
		pendingAction=-1;
		// A value of -1 in pendingAction and selectedSlot means nothing is chosen.
		selectedSlot=-1;
				
		//画面の再構成をUIスレッドに要求
		GameActivity.mainHandler.post(new ScreenLayoutTask(this));
	}

	//====================================================================================================
	//画面表示準備中判定
	//====================================================================================================
	boolean checkReady(boolean invoke) {
		//画面表示準備の完了判定
		if (!ready2) {
			// The counter only counts down while it is positive and sets ready2 when it reaches
			// zero. With the value 1 from reset, the first call makes the screen ready, and after
			// that the counter is left alone.
			if (countdown > 0) {
				//カウンタを調整
				if (--countdown == 0) {
					//完了状態に変更
					ready2 = true;
				}
			}
		}
		//指定があれば、表示更新を実行
		if (invoke) {
			//画面の更新を実施
			GameActivity.mainHandler.post(new InvokeRunnable(this));
		}
		// Returns the readiness after this call's update, whether or not an InvokeRunnable was
		// posted.
		return ready2;
	}
	
	//====================================================================================================
	// ローカルファイルからオブジェクトを読み込む
	//====================================================================================================
	Serializable readSerializable(String filename) {
		Serializable data = null;
		ObjectInputStream in=null;
		// Any failure, such as a missing file or an unknown class, is swallowed and null is
		// returned; the stream is closed afterwards if it was opened.
		try {
			in=new ObjectInputStream(activity.openFileInput(filename));
			data = (Serializable) in.readObject();
			in.reset();
		} catch(Exception e) {}
		if (in != null) {
			try {
				in.close();
			} catch(Exception e) {}
		}
		return data;
	}
	
	//====================================================================================================
	// タイムスタンプを文字列形式に変更する
	//====================================================================================================
	String formatTime(long time) {
		// Uses the default time zone through Calendar.getInstance. Calendar months start at 0,
		// hence the +1. Only the minutes get a leading zero: March 2 at 9:05 in year Y gives Y/3/2
		// 9:05.
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR); 
		int month = cal.get(Calendar.MONTH)+1; 
		int day = cal.get(Calendar.DATE); 
		int hour = cal.get(Calendar.HOUR_OF_DAY); 
		int min = cal.get(Calendar.MINUTE); 
		if (min < 10) {
			return new String(year+"/"+month+"/"+day+" "+hour+":0"+min);
		} else {
			return new String(year+"/"+month+"/"+day+" "+hour+":"+min);
		}
	}

	//====================================================================================================
	// テキスト入力ダイアログを開く
	//====================================================================================================
	public void showInputDialog(String title, String msg, String initText, int maxLength, int inputType) {
		// Ignored while inputShown is set, so repeated taps cannot stack input dialogs.
		if (!inputShown) {
			//効果音を鳴らす
			SoundManager.getInstance().playSound(35);

			//ダイアログオープンフラグをonに
			inputShown = true;
			
			//入力テキスト欄付きダイアログ
			inputField=new EditText(activity);
			inputField.setText(initText);
			// Caps the typed text at maxLength characters, for example 30 for titles.
			inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			inputField.setInputType(inputType);
			// Puts the cursor after the initial text.
			inputField.setSelection(inputField.getText().toString().length());
			// The decide button goes to RuleSaveListener and cancel goes to RuleResetListener.
			// Because the dialog is not cancelable, back presses and outside taps do not close it.
			inputDialog = new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(msg)
				.setPositiveButton("決定", new RuleSaveListener(this))
				.setNegativeButton("キャンセル", new RuleResetListener(this))
				.setView(inputField)
				.setCancelable(false)
				.create();
			inputDialog.show();
		}
	}
	
	//====================================================================================================
	// 確認ダイアログを開く
	//====================================================================================================
	public void showConfirmDialog(String title, String msg, String ok, String dismiss) {
		// Uses the same guard as the input dialog but with confirmShown, which is set before the
		// sound plays and the dialog is built.
		if (!confirmShown) {
			confirmShown = true;
			
			//効果音を鳴らす
			SoundManager.getInstance().playSound(35);
			
			//ダイアログ表示
			confirmDialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(ok, new RuleSaveClickListener(this))
				.setNegativeButton(dismiss, new ResetFlagListener(this))
				.setCancelable(false)
				.create();
			confirmDialog.show();
		}
	}
	
	//====================================================================================================
	//画面更新要求
	//====================================================================================================
	void updateList() {
		// Posts a ScreenHideRunnable to the main handler instead of changing views here.
		GameActivity.mainHandler.post(new ScreenHideRunnable(this));
	}

  //スロットを選択状態にする
  void selectRule(int n) {
		// A selection is a pending change with mode 1.
		setPending(n, 1);
  }

  //変更を予約する
  void setPending(int n, int mode) {
		// The slot and mode are stored in static fields before BindRunnable is posted, so the
		// runnable reads them when it runs; a second call before then overwrites them.
		pendingSlot = n;
		pendingMode = mode;
		
		//UIスレッドに処理を要求
		GameActivity.mainHandler.post(new BindRunnable(this));
  }

	//====================================================================================================
	// オブジェクトをローカルファイルに書き込む
	//====================================================================================================
	void writeSerializable(Serializable tempData, String filename) {
		ObjectOutputStream out=null;
		try {
			// MODE_PRIVATE writes to app-private storage and replaces any earlier file with the
			// same name. Errors are swallowed, so the caller gets no signal that a save failed.
			out=new ObjectOutputStream(activity.openFileOutput(filename, Context.MODE_PRIVATE));
			out.writeObject(tempData);
			out.reset();
		} catch(Exception e) {}
		if (out != null) {
			try {
				out.close();
			} catch(Exception e) {}
		}
	}
	
	//====================================================================================================
	// 画面再構成
	//====================================================================================================
	void reset() {
		//表示用ルール設定を初期化
		currentRules = null;
		pendingIndex = -1;
		
		//画面表示準備の完了判定
		ready2 = false;
		// With ready2 false and countdown set to 1, the next checkReady call marks the screen
		// ready.
		countdown = 1;
		
		//画面を再構成
		refresh(true);
	}
	
	//====================================================================================================
	//画面更新要求
	//====================================================================================================
	void scheduleUpdate() {
		//画面の再描画をUI処理スレッドに要求
		GameActivity.mainHandler.post(new ScreenLayoutRunnable(this));
	}
	
	//====================================================================================================
	// 画面非表示ハンドラ処理
	//====================================================================================================
	@Override
	void onHide() {
		//フラグチェック
		if (ready2) {
			//効果音を鳴らす
			SoundManager.getInstance().playSound(2);

			// Clearing ready2 makes later calls do nothing until reset runs again, so the sound
			// and hideAd run only once.
			ready2 = false;
			hideAd();
		}
	}

	//====================================================================================================
	// 画面内要素クリックリスナー
	//====================================================================================================
	@Override
	public void onClick(View v) {
		//スクロールTOPボタン
		if (v == scrollTopButton) {
			//効果音を鳴らす
			SoundManager.getInstance().playSound(1);

			//スクロールビューを一番上に移動させる
			scrollView.smoothScrollTo(0, 0);
		
		//左ボタン
		} else if (v == leftButton) {
			// The left button goes through onHide, so it acts only while ready2 is set.
			onHide();
		
		} else if (viewIndexMap.get(v)!=null) {
			// The slot comes from viewIndexMap; selectedSlot is updated even while a menu is
			// already open.
			int index=(Integer)viewIndexMap.get(v);
			selectedSlot=index;
			// Row taps are ignored while the action menu is shown.
			if (!menuShown) {
				//利用中の場合
				if (ruleSlots[index]!=null && ruleSlots[index].existFlag) {
					//フラグを設定する
					menuShown=true;
					// -1 means no menu item has been picked yet.
					pendingAction=-1;
					//効果音を鳴らす
					SoundManager.getInstance().playSound(35);
					
					//先頭スロットの場合は「位置を上と入れ替え」のないメニューを
					//ポップアップさせる
					int i=selectedSlot==0?0:1;
					// Slot 0 gets the first label set, which has no swap-with-above entry. Any
					// other slot gets all six entries, so a tap on slot 3 uses actionLabels[1].
					menuDialog = new AlertDialog.Builder(activity).setTitle("メニュー")
						.setItems(actionLabels[i], new RuleDialogClickListener(this))
						.setPositiveButton("キャンセル", new DismissRuleClickListener(this))
						.setCancelable(false)
						.create();
					menuDialog.show();
					
				//利用中でない場合は、新規保存を実施
				} else {
					//効果音を鳴らす
					SoundManager.getInstance().playSound(4);
					//現在のルール設定を、当該スロットに設定
					ruleSlots[selectedSlot] = new RuleData(RuleSettingsScreen.defaultConfig, GameState.getRuleOptions());
					//当該スロットにデータを保存
					writeSerializable(ruleSlots[selectedSlot], (new StringBuffer("rulelist_")).append(selectedSlot).toString());
					//選択状態に変更する
					pendingAction=0;
					// pendingAction 0 marks a new save. By this point the slot has already been
					// filled with the current rules and written to its file. The selection is
					// posted before the title dialog opens.
					selectRule(selectedSlot);
					//タイトル入力ダイアログを表示させる
					showInputDialog("タイトル入力", "　保存するルール設定のタイトル名を入力して下さい（最大３０文字）。",
						"", 30, InputType.TYPE_CLASS_TEXT);
				}
			}
		}
	}
}
