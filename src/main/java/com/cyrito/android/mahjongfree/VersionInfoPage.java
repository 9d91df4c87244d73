/*
 * Builds a scrolling version-history page from the static versionTable and handles its buttons.
 * fillInfoTexts fills the fixed texts, puts entry 0 in a separate top area and then adds later
 * entries to a list in batches through appendVersions, which advances the shared versionIndex. The
 * review and social buttons open web pages with ACTION_VIEW intents. Showing the page is counted:
 * beginShow arms pendingCount, and each releaseHold call counts it down until pageDone is set.
 * After that, a scroll task is posted to GameActivity.mainHandler.
 */
package com.cyrito.android.mahjongfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.cyrito.android.GameActivity;

public class VersionInfoPage extends BaseScreenPanel implements View.OnClickListener {

	/**
	 * 更新情報: one entry per version, newest first, each { date, version name, headline, then
	 * title/body pairs }. Entry 0 is shown in the top area.
	 */
	static final String[][] versionTable = {
		{ "2026年12月17日", "1.0.0", "四人麻雀 FREE",
			"ゲームモード", "フリー対戦・勝ち抜き戦・観戦モード",
			"設定", "ルール設定・保存リスト・各種設定（テーマ・カラー編集・テーマ設定コード）",
			"記録", "戦績・牌譜",
			"ガイド", "ガイド・役一覧・ヘルプセンター" },
	};

	/**
	 * 表示待ちのカウントが尽きて更新情報表示が済んだかを保持する。
	 */
	boolean pageDone;

	/**
	 * Button appendButton;
	 * 「もっと見る」ボタンへのリファレンス。
	 */
	Button appendButton;

	/**
	 * Button reviewButton;
	 * レビュー投稿する場合のGoogle Playストアのアプリ情報ページを起動するボタン
	 */
	Button reviewButton;

	/**
	 * Button twitterButton;
	 * 公式Twitterページを起動するボタン
	 */
	Button twitterButton;

	/**
	 * int versionIndex;
	 * 参照中の更新情報エントリの番号を保持する。
	 */
	int versionIndex;
	/**
	 * Number of releaseHold calls still needed before the page counts as shown. beginShow sets it
	 * to 1, so the next call completes it.
	 */
	int pendingCount;
	/**
	 * Looked up only when the page is built with pending_p true, and null otherwise.
	 */
	View newVersionView;


	VersionInfoPage(Activity act,boolean pending_p) {
		super(act, 0, R.layout.info);
		if(pending_p) newVersionView = rootView.findViewById(R.id.newVersionTop);else newVersionView = null;
		pending = pending_p;
	}

	/**
	 * 実画面サイズとアプリケーションの描画領域の差（システムバー分）を取得する関数
	 */
	@SuppressLint("NewApi")
	public static Rect getDisplayRect(Activity currentActivity) {

	    // A null activity gives an empty Rect with all four edges at zero.
	    if(currentActivity == null) return new Rect();
	    if(Build.VERSION.SDK_INT >= 19){//Build.VERSION_CODES.KITKAT

		    final Display defaultDisplay = currentActivity.getWindowManager().getDefaultDisplay();
		    final Point realSize = new Point(0, 0);
		    final Point screenSize = new Point(0, 0);
		    defaultDisplay.getRealSize(realSize);
		    defaultDisplay.getSize(screenSize);

		    // 本当のサイズからアプリケーションの描画領域を引き算
		    final View decorView = currentActivity.getWindow().getDecorView();
	        Rect r = new Rect();
	        decorView.getWindowVisibleDisplayFrame(r);

	        // The offsets are real size minus usable size. For example, a real height of 2340 and
	        // a usable height of 2214 give a bottom offset of 126.
	        final int bottomOffset = realSize.y - screenSize.y;
	        final int rightOffset = realSize.x - screenSize.x;


	        // With windowInsetFlag set, the visible frame's left and top are subtracted from the
	        // right and bottom offsets.
	        if(GameActivity.windowInsetFlag){
	            return new Rect(0, 0, rightOffset - r.left, bottomOffset - r.top );

	        }else return new Rect(0, 0, rightOffset, bottomOffset);

	    }else {
	    	// Before API 19 there is no real size to compare, so a fixed 48dp bottom is returned
	    	// in pixels. At a density of 3.0 that is 144.
	    	return new Rect(0, 0, 0, (int) (48.0f * GameActivity.density));
	    }


	    }


	/**
	 * 更新情報表示用スクロールParentLayoutに一列分のエントリ要素を作成し接続する。
	 * 
	 * @param in_parent
	 *            追加先の親Layoutへの参照。
	 * @param texts
	 *            更新情報の表示要素。
	 */
	void addBodyLines(LinearLayout in_parent, String[] texts) {
		LinearLayout appendOne;
		TextView titleLine;
		TextView bodyLine;
		// Elements 0 to 2 are date, version and headline, and the rest are title/body pairs. A
		// length of 11 gives (11-3)/2 = 4 rows, read from indices 3/4, 5/6, 7/8 and 9/10. For an
		// odd length, the integer division drops the unpaired last element.
		int bodyLines = (texts.length - 3) / 2;
		for (int cnt = 0; cnt < bodyLines; cnt++) {
			appendOne = (LinearLayout) inflater.inflate(R.layout.unit_info_one,
					null);
			titleLine = (TextView) appendOne.findViewById(R.id.appendTitle);
			titleLine.setText(HtmlCompat.fromHtml(
					texts[cnt * 2 + 3 + 0], HtmlCompat.FROM_HTML_MODE_COMPACT));
			bodyLine = (TextView) appendOne.findViewById(R.id.appendBody);
			bodyLine.setText(HtmlCompat.fromHtml(
					texts[cnt * 2 + 3 + 1], HtmlCompat.FROM_HTML_MODE_COMPACT));
			in_parent.addView(appendOne);
		}

	}

	/**
	 * versionIndexを起点に更新情報エントリを作成する。
	 * 
	 * @param entryCount
	 *            作成するの更新情報エントリの作成数を設定する。
	 */
	void appendVersions(int entryCount) {
		LinearLayout appendArea = (LinearLayout) rootView
				.findViewById(R.id.info_group);

		LinearLayout appendOne;
		TextView verName;
		TextView appendDate;
		TextView comment;

		// Both bounds are checked, so a batch never reads past the end of the table, even when
		// entryCount is larger than the entries left.
		for (int cnt = 0; cnt < entryCount && versionIndex < versionTable.length; cnt++) {
			appendOne = (LinearLayout) inflater.inflate(R.layout.unit_info,
					null);
			verName = (TextView) appendOne.findViewById(R.id.version);
			verName.setText(versionTable[versionIndex][1]);
			appendDate = (TextView) appendOne.findViewById(R.id.date);
			appendDate.setText(versionTable[versionIndex][0]);

			comment = (TextView) appendOne.findViewById(R.id.comment);
			// Index 2 is read in both branches, so each entry needs at least three elements. Body
			// rows are only added when pairs follow the headline.
			if (3 < versionTable[versionIndex].length) {
				comment.setText(HtmlCompat.fromHtml(
						versionTable[versionIndex][2], HtmlCompat.FROM_HTML_MODE_COMPACT));
				addBodyLines((LinearLayout) appendOne.findViewById(R.id.body),
						versionTable[versionIndex]);
			} else {
				comment.setText(HtmlCompat.fromHtml(
						versionTable[versionIndex][2], HtmlCompat.FROM_HTML_MODE_COMPACT));
			}
			appendArea.addView(appendOne);
			versionIndex++;
			if (!(versionIndex < versionTable.length))
				break;
		}
		// Once every entry is shown, the "more" area is hidden. With the one-entry table,
		// versionIndex is already 1 after fillInfoTexts, so the first call adds nothing and hides
		// it at once.
		if (!(versionIndex < versionTable.length)) {
			rootView.findViewById(R.id.info_append_root).setVisibility(View.GONE);
		}

	}
	

	void resetPendingFlag(){
		// Acts only after the page has been marked done: it plays sound 2 and clears the flag, so
		// a repeated call is silent.
		if(pageDone){
	
			SoundManager.getInstance().playSound(2);
			
	      	this.pageDone = false;

		}
	}

	void fillInfoTexts() {
		((TextView) rootView.findViewById(R.id.headComment))
				.setText(HtmlCompat.fromHtml("　こちらのページでは、最新バージョンの修正内容についてお伝えしています。"
						+ "過去の内容についても主なものは記載しております。", HtmlCompat.FROM_HTML_MODE_COMPACT));

		((TextView) rootView.findViewById(R.id.storeComment))
				.setText(HtmlCompat.fromHtml(
						"　アプリ内容につきましてのレビューをいただけますと、"
								+ "今後の開発の励みとなります。より良い商品開発の為、"
								+ "皆様からのご意見・ご要望をお待ちしております。", HtmlCompat.FROM_HTML_MODE_COMPACT));

		((TextView) rootView.findViewById(R.id.twitterComment))
				.setText(HtmlCompat.fromHtml(
						"　ツイッター上ではアプリに関する最新情報や"
								+ "アプリの使用方法に関する情報等をツイートしております。"
								+ "アカウントをお持ちの方にフォローしていただけますと"
								+ "幸いです。", HtmlCompat.FROM_HTML_MODE_COMPACT));

		((TextView) rootView.findViewById(R.id.footComment))
				.setText(HtmlCompat.fromHtml(
						"　なお、<b>広告の掲載につきましては、本アプリのサービスを完全無料で継続する為に必要なもの</b>となります。"
								+ "<br>　ご理解下さいます様お願い申し上げます。", HtmlCompat.FROM_HTML_MODE_COMPACT));

		// Entry 0 fills the top area, and versionIndex is then moved to 1 so the list below starts
		// from the next entry.
		versionIndex = 0;
		// 先頭要素だけ別枠なので先行表示・・・

		// 先頭要素に最新の更新情報エントリを突っ込む。
		((TextView) rootView.findViewById(R.id.topVersion))
				.setText(versionTable[0][1]);
		((TextView) rootView.findViewById(R.id.topDate))
				.setText(versionTable[0][0]);
		((TextView) rootView.findViewById(R.id.topTitle))
				.setText(HtmlCompat.fromHtml(new String("<b>" + versionTable[0][2] + "</b>"), HtmlCompat.FROM_HTML_MODE_COMPACT));
		addBodyLines((LinearLayout) rootView.findViewById(R.id.topBody),
				versionTable[0]);
		versionIndex++;

		// 画面下部にあるinfo_groupにアップデート項目を詰め込む。
		appendVersions(5);

		// 各ボタンにクリックアクションを設定する。
		appendButton = (Button) rootView.findViewById(R.id.info_append);
		// onClick identifies buttons by comparing against these fields, so they must be assigned
		// here before any click can be matched.
		appendButton.setOnClickListener(this);

		reviewButton = (Button) rootView.findViewById(R.id.reviewBT);
		reviewButton.setOnClickListener(this);
		twitterButton = (Button) rootView.findViewById(R.id.twitterBT);
		twitterButton.setOnClickListener(this);

	}

	void setPanelShown(boolean in_state) {
		loaded = in_state;
		// The layout change is posted to GameActivity.mainHandler as a MainMenuLayoutRunnable
		// instead of being done directly.
		GameActivity.mainHandler.post(new MainMenuLayoutRunnable(this));
	}


	public boolean releaseHold(boolean in_animation) {
		// 待ちカウントが0になった時点で表示済みとする
		if(!this.pageDone ){
			// The count only goes down while it is positive. When it reaches 0, pageDone is set
			// and a ScrollToViewTask is posted.
			if(this.pendingCount > 0){
				this.pendingCount--;
				if(this.pendingCount==0){
					this.pageDone = true;
					GameActivity.mainHandler.post(new ScrollToViewTask(this));
				}
			}
		}
		// With animation, resetPendingFlag clears pageDone before the return. So a call that just
		// completed the count still returns false.
		if(in_animation){ 
			this.resetPendingFlag();
			GameActivity.mainHandler.post(new RefreshScreenTask(this));
		}
		return this.pageDone;
	}
	
	

	void postRefresh() {
		GameActivity.mainHandler.post(new MainMenuHideRunnable(this));
	}

	void beginShow() {
		pageDone = false;
		// Arms a single pending count so the next releaseHold call marks the page as done.
		this.pendingCount = 1;
		this.setPanelShown(true);
	}

	void resetScroll() {
		scrollView.scrollTo(0,0);
	}

	void postScrollReset() {
		GameActivity.mainHandler.post(new MainMenuResetRunnable(this));
	}

	@Override
	public void onClick(View view) {
		// The left button plays sound 2 and clears the done flag only if the page was already
		// done, then hides the ad.
		if (view == this.leftButton) {
			this.resetPendingFlag();
			this.hideAd();
		}else if (view == this.reviewButton) {
			SoundManager.getInstance().playSound(1);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cyrito.android.mahjongfree"));
			GameActivity.instance.startActivity(intent);
		} else if (view == this.twitterButton) {
			SoundManager.getInstance().playSound(1);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://twitter.com/example_account"));
			GameActivity.instance.startActivity(intent);
		} else if (view == this.appendButton) {
			SoundManager.getInstance().playSound(1);
			// Each press adds up to ten more entries from the current versionIndex.
			this.appendVersions(10);
		} else if (view == this.scrollTopButton) {
			SoundManager.getInstance().playSound(1);
			scrollView.smoothScrollTo(0, 0);
		}
	}
}
