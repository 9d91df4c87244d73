/*
 * Builds a help screen that lists frequently asked questions as tappable question and answer pairs
 * and offers a button that opens an email app with device details filled in. initViews renders
 * every row of the question table, registering this panel as click listener on each question block
 * and answer block and recording each pair in blockMap, which onClick then uses to show or hide
 * answers. A separate countdown, armed by reset and decremented by countDown, raises the finished
 * flag, which notifyFinished clears with a sound.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.cyrito.android.GameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * One listener serves every view wired here, so onClick tells taps apart by comparing the tapped
 * view against known buttons and the blockMap entries.
 */
public class HelpPanel extends BaseScreenPanel implements View.OnClickListener {	
	/**
	 * Recipient list passed as Intent.EXTRA_EMAIL when the mail button is tapped.
	 */
	static final String[] supportEmails = {"support@help.example"};
	/**
	 * Each row is read by addFaqItems as question HTML at index 1 and answer HTML at index 2, in
	 * array order, parsed with HtmlCompat compact mode; strings joined with + form a single
	 * answer.
	 */
	static final String[][] faqItems = {
		{"","<b>　東風戦</b>しかできない","　ルール設定で、「試合長」の項目を選ぶと「東風戦／半荘戦／一荘戦」を選択することができます。<br>　試合開始前の対戦相手選択画面の「ルール」ボタンをタップするとルール設定ができます。"},
		

		{"","　聴牌しているのに<b>親が流れる</b>","　ルール設定で、「親流れ」の項目を選ぶと「なし／流局時不聴／流局時不聴（東場のみ）／流局時／流局時（オーラス聴牌を除く）」を選択することができます。<br>　試合開始前の対戦相手選択画面の「ルール」ボタンをタップするとルール設定ができます。<br><b>※画面上部の設定モード「簡略設定／一般設定／詳細設定」を変更すると様々な項目が設定できます。</b>"},

		{"","　試合の<b>連勝記録</b>が更新されないことがある","　フリー対戦において、試合で優勝した際に、試合後の結果画面に表示されるメニューから「 <b>もう一試合</b> 」を選ばないと連勝記録は更新されません。<br>※今後のバージョンアップにおいて改善する予定です。"},

		{"","<b>　三連刻</b>・<b>花牌</b>・<b>赤ドラ</b>が判定されない","　「三連刻／四連刻」「花牌」「赤ドラ」はローカル役ですので、ルール設定で有効にする必要があります。<br>　その他にも様々なローカル・ルールやローカル役がありますので、是非一度ご確認ください。<br><b>※画面上部の設定モード「簡略設定／一般設定／詳細設定」を変更すると様々な項目が設定できます。</b>"},

		{"","　設定できるルールが少ない","　画面上部の設定モード「簡略設定／一般設定／詳細設定」を変更すると様々な項目が設定できます。<br>　ローカル役も<b>１００種類以上</b>ありますので、是非一度お試しください。"},		


		{"","<b>　フリテン</b>でないのに和了できない","　和了できないケースは次の場合があります。<br>（１）聴牌していない<br>（２）二翻縛りで１翻しかない<br>（３）先付け設定で役がない<br>（４）フリテン（リーチ後）である<br>（５）フリテン（同巡）である<br>（６）フリテン（現物）である<br>　上記を確認していただき、それでも和了できない場合は不具合の可能性もありますので、スクリーンショットをサポートまでお送りください。こちらで確認させていただきます。"},

		{"","<b>　フリテン</b>なのにロンされた","　ルール設定の「<b>振聴としないケース</b>」が「<b>なし</b>」になっているかご確認ください。<br>　上記を確認していただき、それでもロンされた場合は不具合の可能性もありますので、スクリーンショットをサポートまでお送りください。こちらで確認させていただきます。"},


		{"","<b>　役が無いのであがれません</b>と表示される","　ルール設定において、「後付け」が「なし（先付け）」に"
				 + "なっていませんか？<br>"
				 + "※この設定は<b>上級者でも混乱する程取り決めが複雑です</b>のでご使用の際は十分ご注意ください。"},
		
		{"","　対戦相手がアタリ牌で和了しない","　和了しても想定している和了点に満たない場合は見送ることがあります。例えば、ツモや一発等が付加されない場合やターゲットにしている相手からの和了でない場合等があります。"
				+ "<br>※この部分の武将の思考は不自然にならない様に改善する予定です。対応までしばらくお待ちくださいませ。"},
		
		{"","　対戦相手が<b>イカサマ</b>しているのではないか","　対戦相手のズルや牌の積み込み等のイカサマは一切しておりません。イカサマをして対戦相手を勝たせることで弊社が得をするメリットはありませんので、その点はご承知おきください。"
				+"<br>　とは言え、弊社としましてはイカサマをしていると思われない様に改善を進めてまいりますので、引き続き宜しくお願い申し上げます。"},

		{"","　対戦相手に<b>七対子</b>が多い","　申し訳ございません。この部分の武将の思考は改善する予定です。対応までしばらくお待ちくださいませ。"},

		{"","　対戦相手が弱い","　対戦相手は３０名の様々な戦国武将がおります。対戦相手選択画面で相手を入れ替えてお試しください。"
				+"<br>　それでも、総じて弱いと感じる方がいるかも知れません。大変申し訳ございませんが、この部分の武将の思考は今後改善する予定ですので、対応までしばらくお待ちくださいませ。"},

		{"","　対戦相手が強い","　対戦相手は３０名の様々な戦国武将がおります。対戦相手選択画面で相手を入れ替えてお試しください。"
				+"<br>　それでも、総じて強いと感じる方がいるかも知れません。大変申し訳ございませんが、この部分の武将の思考は今後改善する予定ですので、対応までしばらくお待ちくださいませ。"},

		{"","　思考のバージョンアップはしないのか","　申し訳ございません。現在周辺のプログラムを整えている段階で、思考そのものは２０２１年の早い段階から改善を始める予定です。"
				+"<br>"
				 + "<b><font color=#c00000>"
				 + "　予定より遅れており申し訳ございません。何とか年内に開発に取り掛かれるように努力しております。もうしばらくお待ちくださいませ。"
				 + "</font></b>"},		

		{"","　対戦相手の<b>戦国武将</b>は増えないのか","　ご要望いただきありがとうございます。思考の調整が終わり次第、新しい<b>ゲームモード</b>とともに追加する予定でございます。どうぞご期待ください。"},

		{"","<b>　青天井ルール</b>には対応しないのか","　今のところ対応する予定はございません。"},

		{"","<b>　ビンタ</b>には対応しないのか","<b>　順位ウマ</b>以外のウマには、今のところ対応する予定はございません。"},

		{"","<b>　三人麻雀</b>には対応しないのか","　今のところ対応する予定はございません。"},		

		{"","<b>　閉じられない広告</b>が出ることがある","　広告の仕様は全てGoogle社の取り決めですが、広告によってはしばらくすると「×」ボタンが表示されることがあります。この場合、数秒待ってから画面隅をご確認ください。<br>　しばらく待っても表示されない場合は、スクリーンショットをサポートまでお送りください。こちらで確認させていただきます。"},

		{"","　広告が多い","　当アプリは完全無料で提供しておりますので、広告収益は事業活動の大切な源泉でございます。この点をご理解くださいます様お願い申し上げます。"
				+"<br>　なお、現在のバージョンでの<b>対局中の広告表示</b>は、Ａ・Ｂ、２つのタイプから選択できるようになっております。<br><br>"
				+"<b>（Ａ）画面上部にバナーを表示、毎試合終了時に全画面広告を表示</b><br>"
				+"<b>（Ｂ）画面に広告なし、毎局終了時に全画面広告を表示</b><br><br>"
				+"　何れかを<b>ホームの設定</b>か<b>各種設定ページ</b>から選択できます。"},
		
		{"","　広告のない<b>有料版</b>はないのか","　現在有料版の配信は停止しております。また、今後の展開も決まっておりません。はっきりせずに申し訳ございません。"},
		

		{"","<b>　機種変更</b>に対応しているのか","　申し訳ございません。現在のバージョンではデータの引き継ぎができません。今後のバージョンアップで対応する予定です。対応までしばらくお待ちくださいませ。"}
	};
	
	/**
	 * Index of the next row addFaqItems will render; it grows across calls and is zeroed only in
	 * initViews.
	 */
	int faqIndex;	/* 「よくある質問」のカウンタ */
	/**
	 * Set to 1 by reset, so the first countDown after a reset brings it to zero.
	 */
	int remainingCount;
	boolean finished;
	/**
	 * Maps each question block view to the answer block view it toggles; onClick looks up taps
	 * here by view identity.
	 */
	Map blockMap = new HashMap();
	Button mailButton;
	
	HelpPanel(Activity activity, int screenKind) {
		super(activity, screenKind, R.layout.helpcenter);
	}
	
	/* 「よくある質問」のQ&Aの表示部分初期化 */
	void initViews() {
		// Must be zeroed before addFaqItems, which starts reading the table at faqIndex.
		faqIndex = 0;	/* カウンタ初期化 */
		// Passing the full table length renders every row in one pass.
		addFaqItems(faqItems.length);
		// Must be assigned before any tap arrives, since onClick compares against this field.
		this.mailButton = (Button)this.rootView.findViewById(R.id.mailToBT);
		this.mailButton.setOnClickListener(this);
		
		TextView topTV = (TextView)this.rootView.findViewById(R.id.topComment);
		topTV.setText(
				HtmlCompat.fromHtml("　こちらのページでは、お問い合わせの中から多くいただいている内容について記載しております。<br>"
				  + "　ここで、探している内容が見つかるケースもありますので、<b>一通りのご確認</b>をお願い申し上げます。<br><br>"
				  + "※「<b>よくある質問</b>」の各項目（<b>Ｑ</b>）をタップすると、それぞれの回答（<b>Ａ</b>）が表示されます。"
				  , HtmlCompat.FROM_HTML_MODE_COMPACT));
		
		TextView bottomTV = (TextView)this.rootView.findViewById(R.id.bottomComment);
		bottomTV.setText(
				HtmlCompat.fromHtml("　上記内容や各ガイドをご覧になっても解決しない場合、下記よりお問い合わせください。<br>"
				 + "　どこにも記載されていない<b>不親切な部分</b>をご指摘いただけますと大変助かります。", 
				 HtmlCompat.FROM_HTML_MODE_COMPACT));
	}
	
	/**
	 * Renders up to numItems rows starting at faqIndex and stops early at the table end. With 22
	 * rows, faqIndex 20 and numItems 5, only rows 20 and 21 are added: after the second pass
	 * faqIndex is 22 and the loop breaks.
	 */
	void addFaqItems(int numItems) {		
		LinearLayout container = (LinearLayout)this.rootView.findViewById(R.id.faq_group);
		for (int i = 0; i < numItems; i++) {
			// Inflated without a parent; it joins the container after its texts and listeners are
			// set.
			LinearLayout itemView = (LinearLayout)this.inflater.inflate(R.layout.faq_unit, null);
			TextView questTV = (TextView)itemView.findViewById(R.id.question);
			questTV.setText(HtmlCompat.fromHtml(faqItems[faqIndex][1], HtmlCompat.FROM_HTML_MODE_COMPACT));
			TextView answTV= (TextView)itemView.findViewById(R.id.answer);
			answTV.setText(HtmlCompat.fromHtml(faqItems[faqIndex][2], HtmlCompat.FROM_HTML_MODE_COMPACT));
				
			View questBlockView = itemView.findViewById(R.id.questionBlock);
			View answBlocView = itemView.findViewById(R.id.answerBlock);
			// Both blocks report to this panel: a question tap toggles its answer, and an answer
			// tap hides itself.
			questBlockView.setOnClickListener(this);
			answBlocView.setOnClickListener(this);
			this.blockMap.put(questBlockView,answBlocView);
			container.addView(itemView);
			faqIndex++;
			
			// The last row added, whether by count or by table end, loses its divider, and the
			// break keeps faqIndex from reading past the array.
			if (i == (numItems - 1) || faqItems.length <= faqIndex) {
				/* 最下部のラインを無効に */
				itemView.findViewById(R.id.line).setVisibility(View.GONE);				
				break;
			}
		}
	}	
	
	@Override
	public void onClick(View v) {
		if (v == this.leftButton) {
			notifyFinished();
			this.hideAd();
		} else if(this.blockMap.containsKey(v)) {	
			View view = (View)this.blockMap.get(v);
			if (view.getVisibility() == View.VISIBLE) {
				SoundManager.getInstance().playSound(2);
				view.setVisibility(View.GONE);
			} else {				
				SoundManager.getInstance().playSound(1);
				view.setVisibility(View.VISIBLE);
			}
		} else if(this.blockMap.containsValue(v)) {
			SoundManager.getInstance().playSound(2);
			v.setVisibility(View.GONE);
		}else if (v == this.mailButton) {
			SoundManager.getInstance().playSound(1);
			// The body is the device summary from buildDeviceInfo, leaving the user to type below
			// its heading.
			sendMail(supportEmails, "【四人麻雀】問い合わせ（アプリから）", buildDeviceInfo());
		} else if(v == this.scrollTopButton) {
			SoundManager.getInstance().playSound(1);
			this.scrollView.smoothScrollTo(0,0);
		}
	}
	
	/**
	 * Stores the flag in the inherited loaded field, then posts ShowFaqRunnable to the main
	 * handler.
	 */
	void setVisibleFlag(boolean flag) {	
		loaded = flag;
		GameActivity.mainHandler.post(new ShowFaqRunnable(this));
	}
	
	/**
	 * Acts only while finished is true and clears it, so the sound plays once per finish.
	 */
	void notifyFinished() {
		if(finished) {
			SoundManager.getInstance().playSound(2);
			finished = false;
		}
	}
	
	/* 残りカウントを減らし、0になったら終了扱いにする */
	public boolean countDown(boolean isDraw) {
		// Decrements only while not finished and still positive. Trace after reset: remainingCount
		// 1 becomes 0 and finished turns true; if isDraw is true, notifyFinished then clears it
		// and false is returned.
		if(!finished && this.remainingCount > 0) {
			if(--this.remainingCount == 0)
				finished = true;
		}
		if(isDraw) {
				notifyFinished();
				GameActivity.mainHandler.post(new DeferredRunnable(this));
		}
		return finished;
	}
	
	String buildDeviceInfo() {
		PackageInfo pInfo=null;
		// Shown when the package lookup below fails; any exception from it is swallowed and this
		// value stays.
		String version = "-.-.-";
		String device = Build.PRODUCT;
		// For example "13 ( 33 )": release string followed by API level.
		String os =  Build.VERSION.RELEASE + " ( " + Build.VERSION.SDK_INT + " )";
		try {
			pInfo = this.activity.getPackageManager().getPackageInfo("com.cyrito.android.mahjongfree",PackageManager.GET_META_DATA);
			version = pInfo.versionName;
		} catch (Exception e) {
			
		}	
		// Ends with a heading and newline so the user writes the inquiry beneath it.
		String body =  "ご利用の機種：" + device
					+ "\n" + "Androidのバージョン：" + os
					+ "\n" + "アプリのバージョン：" + version
					+ "\n\n" + "【お問い合わせ内容】" + "\n";
		return(new String(body));
	}

	/**
	 * Sends mailto: data with ACTION_SENDTO so only mail handlers match; if resolveActivity finds
	 * none, the method does nothing.
	 */
	public void sendMail(String[] addresses, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));  // only email apps should handle this
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Uses the static GameActivity.instance rather than this panel's activity field for both
		// resolving and starting.
		if (intent.resolveActivity(GameActivity.instance.getPackageManager()) != null) {
			GameActivity.instance.startActivity(intent);
		}
	}
	
	void postFirstRunnable() {
		GameActivity.mainHandler.post(new ImmersiveModeRunnable(this));
	}
	
	/**
	 * Re-arms the countdown so one countDown call finishes it, and marks the panel loaded.
	 */
	void reset() {
		finished = false;
		remainingCount = 1;
		setVisibleFlag(true);
	}
	
	/**
	 * Jumps immediately, unlike the smooth scroll used by the scroll-to-top button.
	 */
	void scrollToTop() {
		this.scrollView.scrollTo(0, 0);
	}
	
	void postScrollRunnable() {
		GameActivity.mainHandler.post(new ScrollRunnable(this));
	}	
}
