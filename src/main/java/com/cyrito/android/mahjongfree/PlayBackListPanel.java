/*
 * Drives a three-tab playback list: saved favorites (tab 0), match history (tab 1), and the rounds
 * of one selected history match (tab 2). setData stores the favorite and history sources, reads a
 * tint color for theme 4, and opens tab 0 through showTab. showTab refills that tab's row models,
 * then applyTheme picks frame drawables and posts a layout task to GameActivity.mainHandler. The
 * bind methods color recycled row views from the shared alpha field, which setAlpha changes before
 * posting a refresh. List taps and long presses only play sounds and write selection indices and
 * flags into GameState, and only while alpha is 255.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for list item taps, long presses and plain view clicks; the plain click
 * handler expects a FavoriteRowHolder tag on the clicked view.
 */
public class PlayBackListPanel extends NativeAdHolder implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener
{
	final static String[] abortReasonNames = new String[]{
		"荒牌平局","四風連打","四開槓","四家立直","九種九牌","流し満貫","三家和"
	};
	
	
	/**
	 * Rows are indexed by GameActivity.viewOrientation (two rows) and columns by themeIndex (five
	 * columns), so applyTheme needs orientation 0 or 1 and a theme from 0 to 4; orientation 1 with
	 * theme 4 gives x_h_favorite_waku_on.
	 */
	final static int[][] favoriteFrameIds = {
			{
			R.drawable.favorite_waku_on
			,R.drawable.favorite_waku_on1
			,R.drawable.favorite_waku_on2
			,R.drawable.favorite_waku_on3
			,R.drawable.x_favorite_waku_on
			}
			,{
				R.drawable.h_favorite_waku_on
				,R.drawable.h_favorite_waku_on1
				,R.drawable.h_favorite_waku_on2
				,R.drawable.h_favorite_waku_on3
				,R.drawable.x_h_favorite_waku_on
			}
	};
	
	final static int[][] historyFrameIds = {
			{
			R.drawable.history_waku_on
			,R.drawable.history_waku_on1
			,R.drawable.history_waku_on2
			,R.drawable.history_waku_on3
			,R.drawable.x_history_waku_on
			}
			,{
				R.drawable.h_history_waku_on
				,R.drawable.h_history_waku_on1
				,R.drawable.h_history_waku_on2
				,R.drawable.h_history_waku_on3
				,R.drawable.x_h_history_waku_on
			}
	};
	
	final static int[][] roundFrameIds = {
		{
		R.drawable.round_waku_on
		,R.drawable.round_waku_on1
		,R.drawable.round_waku_on2
		,R.drawable.round_waku_on3
		,R.drawable.x_round_waku_on
		}
		,{
			R.drawable.h_round_waku_on
			,R.drawable.h_round_waku_on1
			,R.drawable.h_round_waku_on2
			,R.drawable.h_round_waku_on3
			,R.drawable.x_h_round_waku_on
		}
	};
			
	/**
	 * The off-frame tables have a single column, and applyTheme always reads column 0, so off
	 * frames change with orientation but never with theme.
	 */
	final static int[][] favoriteFrameOffIds = {
			{R.drawable.favorite_waku_off},{R.drawable.h_favorite_waku_off}
	};
	final static int[][] historyFrameOffIds = {
			{R.drawable.history_waku_off},{R.drawable.h_history_waku_off}
	};
	final static int[][] roundFrameOffIds = {
			{R.drawable.round_waku_off},{R.drawable.h_round_waku_off}
	};
	
	final static String[] matchTypeNames = new String[]{
		"東風戦","半荘戦","一荘戦"
	};

	/**
	 * Each of these id tables holds four entries, one per player slot 0 to 3.
	 */
	final static int[] lineIds = {
		R.id.line0,R.id.line1,R.id.line2,R.id.line3
	};
	final static int[] yakiFrameIds = {
		R.id.yakiframe0,R.id.yakiframe1,R.id.yakiframe2,R.id.yakiframe3
	};
	final static int[] rankIds = {
		R.id.rank0,R.id.rank1,R.id.rank2,R.id.rank3
	};
	final static int[] nameIds = {
		R.id.name0,R.id.name1,R.id.name2,R.id.name3
	};
	final static int[] scoreIds = {
		R.id.score0,R.id.score1,R.id.score2,R.id.score3
	};
	final static int[] yakiOnIds = {
		R.id.yaki0_on,R.id.yaki1_on,R.id.yaki2_on,R.id.yaki3_on
	};
	final static int[] yakiOffIds = {
		R.id.yaki0_off,R.id.yaki1_off,R.id.yaki2_off,R.id.yaki3_off
	};
	final static int[] memoIds = {
		R.id.memo0,R.id.memo1,R.id.memo2,R.id.memo3
	};

	final static String[] seatLabels = {"起家","","",""};
	final static String[] rankLabels = {"優勝","２位","３位","ラス"};
	/**
	 * Five entries, so an index from 0 to 4 fits.
	 */
	final static String[] tenpaiLabels = {"全員不聴","１人聴牌","２人聴牌","３人聴牌","全員聴牌"
	};
	final static String[] yakumanLabels = {
		"","役満","二家和","三家和"
	};
	final static String[] winLabels = {
		"","和了","二家和","三家和"
	};

	
	/**
	 * Drawable ids chosen by applyTheme from the tables above; frameOnId comes from the favorite
	 * table.
	 */
	int roundFrameOnId;
	int historyFrameOnId;
	int frameOnId;
	
	int favoriteFrameOffId;
	int historyFrameOffId;
	int roundFrameOffId;
	
	/**
	 * Color components unpacked in setData only when themeIndex is 4; the bind methods read them
	 * only in that theme.
	 */
	int tintRed;
	int	tintGreen;
	int tintBlue;
	
	/**
	 * Index into history.list that tab 2 and updateTitles case 2 read; it must point at a non-null
	 * history entry before showTab(2, ...) runs.
	 */
	int selectedIndex;
	int themeIndex;
	/**
	 * Master opacity from 0 to 255, shifted into the top byte of every ARGB color below; values
	 * outside that range would not fit the alpha byte.
	 */
	int alpha;
	
	PlayBackFavorite favorites;
	PlayBackHistory history;

	RecordListAdapter sharedState;
	/**
	 * headRows holds RecordRowItem models (at least 100) and historyRows holds PlaybackRow models
	 * (at least 10); fillFavoriteRows and fillHistoryRows read exactly those counts.
	 */
	List headRows;
	List historyRows;
	/**
	 * Holds RoundResultItem models for tab 2, not favorites, and is rebuilt on every showTab(2,
	 * ...).
	 */
	List favoriteRows;
	
	/**
	 * Each array has one slot per tab and is indexed by tabIndex.
	 */
	ListView[] listViews = new ListView[3];
	LinearLayout[] yakiFrames = new LinearLayout[3];

	LinearLayout[] headerLayouts = new LinearLayout[3];
	TextView[] titleViews = new TextView[3];
	TextView[] valueViews = new TextView[3];
	TextView[] detailViews = new TextView[3];
	
	int tabIndex;
	float textScale;
	/**
	 * Count shown in the tab header by updateTitles; it is set in showTab for whichever tab was
	 * opened last.
	 */
	int itemCount;
	int detailIndex;
	int detailOffset;
	
	/**
	 * Set and cleared within a single onClick call, so a nested call made while a toggle is
	 * running is ignored.
	 */
	boolean clickLocked;
	
	HistoryAdapter tabHost;
	RoundRowAdapter dialogHelper;
	boolean reloadPending = false;
	
	FrameLayout container;
	LayoutInflater inflater;
	/**
	 * runAndWait clears this and then polls it, so other code must set it true for runAndWait to
	 * return.
	 */
	boolean loaded;
	Activity activity3; 
	
	PlayBackListPanel(Activity ac) {
		super(ac,0xffffff);
		activity3 = ac;
		
		clickLocked=false;
	}
	
	/**
	 * Rebuilds the row models for one tab. Tab 0 binds 100 favorite slots, tab 1 binds 10 history
	 * slots, and tab 2 creates one RoundResultItem per head of history.list[selectedIndex] and
	 * marks which heads are also favorites. headRows and historyRows must already be filled with
	 * row objects.
	 */
	void showTab(int index, int i1, int i2)
	{
		tabIndex = index;
		detailIndex = i1;
		detailOffset = i2;
		
		switch(tabIndex)
		{
		case 0:
			itemCount = favorites.countSaved();
			fillFavoriteRows(favorites.list);
			break;
		case 1:
			itemCount = history.getCount();
			fillHistoryRows(history.list);
			break;
		case 2:
			itemCount = history.list[selectedIndex].getHeadCount();

			// A fresh list is built each time so its size matches the round count of the selected
			// match.
			favoriteRows = new ArrayList();
			
			for(int i = 0;i < itemCount;i++)
			{
				RoundResultItem row = new RoundResultItem(this);
				favoriteRows.add(row);
			}
			// bindFavoriteRows loops over the data array's length, so that array must not be
			// longer than the itemCount rows created above.
			bindFavoriteRows(history.list[selectedIndex].list,favorites);
			break;
		}

		// Runs last so the posted layout task sees the rebuilt rows and the current theme's frame
		// ids.
		applyTheme();
	}
	
	
	/**
	 * Returns at once; the task runs later on the main handler.
	 */
	void scheduleRefresh()
	{
		GameActivity.mainHandler.post(new RemoveTileViewsTask(this));
	}

	
	//for retain scroll position
	int getScrollPosition(){return listViews[tabIndex].getFirstVisiblePosition();}
	/**
	 * Pixel top of the first visible row, 0 when the list has no children; a row scrolled 30 px
	 * above the edge gives -30, and with getScrollPosition this lets a caller restore the exact
	 * position.
	 */
	int getScrollOffset()
	{
		if(listViews[tabIndex].getChildCount() == 0){return 0;}
		else {return listViews[tabIndex].getChildAt(0).getTop();}
	}
	
	

	/**
	 * Maps each character by its position in the ASCII set to the same position in the full-width
	 * set, so "12" becomes "１２". The input may contain only '+', '-' and digits, because any other
	 * character makes indexOf return -1 and charAt throw.
	 */
	String toFullWidth(String src)
	{
		char[] dst = new char[src.length()];
		int len = src.length();
		
		for(int i = 0;i <len;i++)
		{
			dst[i] = src.charAt(i);
			dst[i] = "＋－０１２３４５６７８９".charAt("+-0123456789".indexOf(dst[i]));
		}
		return new String(dst,0,len);
	}	
	
	/**
	 * Blocks the calling thread, polling every millisecond until loaded becomes true; any
	 * exception from sleep is swallowed and the loop continues.
	 */
	void runAndWait()
	{
		loaded = false;
	    GameActivity.mainHandler.post(new PanelInitTask(this));
		while(loaded == false){
	    	try{Thread.sleep(1);}catch(Exception e){}
	    }
	}
	
	/**
	 * Keeps at most the first six characters: "ABCDEFGH" gives "ABCDEF", while shorter names come
	 * back unchanged.
	 */
	String truncateName(String name)
	{
		if(name.length() <6)return name;
		return name.substring(0,6);
	}


	
	/**
	 * In theme 4 the tint is taken from settings value 34 as packed RGB; 0x336699 gives red 51,
	 * green 102 and blue 153. Other themes leave the old tint values in place, but nothing reads
	 * them there.
	 */
	void setData(PlayBackFavorite favorite, PlayBackHistory history, int mode)
	{
		this.favorites = favorite;
		this.history = history;
		themeIndex = mode;
		if(themeIndex == 4)
		{
			int col = GameState.getInstance().settings.confVals[34];
			tintRed    = (col >> 16)&0xff;
			tintGreen  = (col >>  8)&0xff;
			tintBlue   = col&0xff;
		}
		showTab(0,0,0);
	}

	/**
	 * The new opacity reaches the rows only when the posted ChildRefreshTask runs.
	 */
	void setAlpha(int a){alpha=a;GameActivity.mainHandler.post(new ChildRefreshTask(this));}

	
	/**
	 * Toggles the lock state of a favorite row, stores it in GameState under the row's own index,
	 * plays sound 27 on lock or 28 on unlock, and swaps the lock icons directly so the change
	 * shows without waiting for a rebind.
	 */
	@Override
	public void onClick(View v) {
		if(clickLocked == true)return;
		clickLocked = true;

		FavoriteRowHolder holder = (FavoriteRowHolder)v.getTag();
		RecordRowItem row = holder.item;
		
		row.toggleSelected();
		GameState.getInstance().setRecordChecked(row.index, row.isSelected());
		if(row.isSelected() == true){
			SoundManager.getInstance().playSound(27);
			holder.lockOn.setVisibility(View.VISIBLE);
			holder.lockOff.setVisibility(View.GONE);
		}else{
			SoundManager.getInstance().playSound(28);
			holder.lockOn.setVisibility(View.GONE);
			holder.lockOff.setVisibility(View.VISIBLE);
		}
		clickLocked = false;
	}

	
	/**
	 * Ignored unless the panel is fully opaque. On tabs 0 and 1 an empty slot plays sound 3 and
	 * leaves the selection unchanged. A history tap also sets selectedIndex, so a later showTab(2,
	 * ...) opens that match's rounds. Round taps skip the null check.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(alpha != 255)return;
		switch(tabIndex)
		{
		case 0:
			if(favorites.list[position] != null)
			{
				SoundManager.getInstance().playSound(1);
				GameState.getInstance().selectedFavoriteIndex = position;
			}else{
				SoundManager.getInstance().playSound(3);
			}
			break;
		case 1:
			if(history.list[position] != null)
			{
				SoundManager.getInstance().playSound(1);
				GameState.getInstance().selectedHistoryIndex = position;
				selectedIndex = position; 
			}else{
				SoundManager.getInstance().playSound(3);
			}
			break;
		case 2:
			SoundManager.getInstance().playSound(1);
			GameState.getInstance().selectedRoundIndex = position;
			break;
		}
	}

	/**
	 * Mirrors onItemClick but also raises GameState.longPressed. It returns true even while the
	 * panel is translucent, so the long press is always consumed and never turned into a normal
	 * item click.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(alpha != 255)return true;
		switch(tabIndex)
		{
		case 0:
			if(favorites.list[position] != null)
			{
				SoundManager.getInstance().playSound(1);
				GameState state = GameState.getInstance();
				state.longPressed = true;
				state.selectedFavoriteIndex = position;
			}else{
				SoundManager.getInstance().playSound(3);
			}
			break;
			
		case 1:
			if(history.list[position] != null)
			{
				SoundManager.getInstance().playSound(1);
				GameState state = GameState.getInstance();
				state.longPressed = true;
				state.selectedHistoryIndex = position;
				selectedIndex = position; 
			}else{
				SoundManager.getInstance().playSound(3);
			}
			break;
		case 2:
			SoundManager.getInstance().playSound(1);
			GameState state = GameState.getInstance();
			state.longPressed = true;
			state.selectedRoundIndex = position;
			break;
		}
		return true;
	}
	
	/**
	 * Ad placeholder rows only have their ad frame shown or hidden by opacity. For an enabled row,
	 * secondary text uses 80% of alpha and each colored field scales alpha by its own level. With
	 * alpha 255, titleAlpha 128 and memoAlpha 255, this gives alpha1 = 128, alpha_ = 204 and
	 * alpha3 = 204. Row colors are ORed under the alpha byte, so their top byte must be zero.
	 */
	void bindFavoriteRow(View convertView, FavoriteRowHolder holder) {
		if(convertView.findViewById(R.id.fl_adplaceholder) != null)
		{
			if(alpha != 255)
			{
				convertView.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
			}else{
				convertView.findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
			}
			return;
		}
		
		RecordRowItem row = holder.item;
		if(row.enabled)
		{
			int alpha_ = alpha*80/100;
			int alpha1 = alpha*row.titleAlpha/255;		
			int alpha2 = alpha*row.categoryAlpha/255;
			int alpha3 = alpha_*row.memoAlpha/255;
			holder.title.setTextColor((alpha1<<24)|row.titleColor);
			holder.category.setTextColor((alpha2<<24)|row.categoryColor);
			holder.member0.setTextColor((alpha_<<24)|row.memberColors[0]);
			holder.member1.setTextColor((alpha_<<24)|row.memberColors[1]);
			holder.member2.setTextColor((alpha_<<24)|row.memberColors[2]);
			holder.member3.setTextColor((alpha_<<24)|row.memberColors[3]);
			holder.memo0.setTextColor((alpha3<<24)|row.memoColor);
			holder.memo1.setTextColor((alpha3<<24)|row.memoColor);
	
			
			
			holder.time.setTextColor((alpha_<<24)|0xffffff);
			holder.points.setTextColor((alpha_<<24)|0xffffff);
			holder.round.setTextColor((alpha_<<24)|0xffffff);
			holder.nonRec.setTextColor((alpha_<<24)|row.nonRecColor);
	
			holder.mode.setTextColor((alpha<<24)|  0xffffff);
			holder.result.setTextColor((alpha<<24)|row.resultColor);
			holder.type.setTextColor((alpha<<24)|0xffffff);
			
			
			holder.title.setShadowLayer(1.0f, 1.0f, 1.0f, alpha1<<24|0x000000);
			holder.category.setShadowLayer(1.0f, 1.0f, 1.0f, alpha2<<24|0x000000);
			
			holder.mode.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
			holder.result.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
			holder.type.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
			
	
			holder.backOn.setVisibility(View.VISIBLE);
			if(themeIndex == 4)
			{
				// MULTIPLY tint at 60% of alpha, so alpha 255 gives 153; theme 4 uses the user
				// tint and every other theme uses white.
				holder.backOn.setColorFilter(Color.argb(alpha*60/100,tintRed,tintGreen,tintBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
			}else{
				holder.backOn.setColorFilter(Color.argb(alpha*60/100,255,255,255), android.graphics.PorterDuff.Mode.MULTIPLY);
			}	
			holder.backOff.setVisibility(View.GONE);
			if(row.selected)
			{
				holder.lockOn.setVisibility(View.VISIBLE);
				holder.lockOn.setImageAlpha(alpha);
				holder.lockOff.setVisibility(View.GONE);
			}else{
				holder.lockOn.setVisibility(View.GONE);
				holder.lockOff.setVisibility(View.VISIBLE);
				holder.lockOff.setImageAlpha(alpha);
			}
		}else{
			holder.backOn.setVisibility(View.GONE);
			holder.backOff.setImageResource(favoriteFrameOffId);
			holder.backOff.setVisibility(View.VISIBLE);
			holder.backOff.setImageAlpha(alpha);
			holder.lockOn.setVisibility(View.GONE);
			holder.lockOff.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses the same placeholder check as bindFavoriteRow. In yakitori mode each of the four seat
	 * rows shows an icon at 80% alpha when its flag is set, and otherwise a mark at half of that,
	 * so alpha 255 gives 204 or 102.
	 */
	void bindHistoryRow(View convertView, PlaybackViews holder) {
		if(convertView.findViewById(R.id.fl_adplaceholder) != null)
		{
			if(alpha != 255)
			{
				convertView.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
			}else{
				convertView.findViewById(R.id.fl_adplaceholder).setVisibility(View.VISIBLE);
			}
			return;
		}
		
		PlaybackRow row = holder.history;
		if(row.valid)
		{
			int alpha_ = alpha*80/100;
			
			holder.titleView.setTextColor((alpha<<24)|0xffffff);
			holder.titleView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
	
			holder.dateView.setTextColor((alpha<<24)|0xffffff);
			holder.dateView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
	
			holder.statusView.setTextColor((alpha<<24)|row.statusColor);
			holder.statusView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
	
			holder.resultView.setTextColor((alpha<<24)|0xffffff);
			holder.resultView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
	
			holder.nonRecView.setTextColor((alpha<<24)|row.nonRecColor);
			holder.nonRecView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
	
			holder.summaryView.setTextColor((alpha<<24)|0xffffff);
			holder.summaryView.setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24|0x000000);
			
			for(int i = 0; i < 4; i++){
				holder.scoreViews[i].setTextColor((alpha_<<24)|0xffffff);
				
				holder.windViews[i].setTextColor((alpha_<<24)|0xffffff);
				holder.summaryViews[i].setTextColor((alpha_<<24)|0xffffff);
				holder.seatNames[i].setTextColor((alpha_<<24)|0xffffff);
				if(row.yakitoriMode)
				{
					holder.seatRows[i].setVisibility(View.VISIBLE);
					if(row.yakitoriFlags[i])
					{
						holder.seatIcons[i].setVisibility(View.VISIBLE);
						holder.seatIcons[i].setImageAlpha(alpha_);
						holder.seatMarks[i].setVisibility(View.GONE);
					}else{
						holder.seatIcons[i].setVisibility(View.GONE);
						holder.seatMarks[i].setVisibility(View.VISIBLE);
						holder.seatMarks[i].setImageAlpha(alpha_*50/100);
					}
				}else{
					holder.seatRows[i].setVisibility(View.GONE);
				}
			}
			holder.titleIcon.setVisibility(View.VISIBLE);
			// Rows with a result get the title icon tinted at 60% of alpha; rows without one get
			// it at full alpha.
			if(row.hasResult)
			{
				if(themeIndex == 4)
				{
					holder.titleIcon.setColorFilter(Color.argb(alpha*60/100,tintRed,tintGreen,tintBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
				}else{
					holder.titleIcon.setColorFilter(Color.argb(alpha*60/100,255,255,255), android.graphics.PorterDuff.Mode.MULTIPLY);
				}	
			}else{
				if(themeIndex == 4)
				{
					holder.titleIcon.setColorFilter(Color.argb(alpha,tintRed,tintGreen,tintBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
				}else{
					holder.titleIcon.setColorFilter(Color.argb(alpha,255,255,255), android.graphics.PorterDuff.Mode.MULTIPLY);
				}	
			}
			holder.statusIcon.setVisibility(View.GONE);
		}else{
			holder.titleIcon.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageAlpha(alpha);
		}
	}
	
	/**
	 * Has no ad placeholder check, so every tab 2 row needs a RoundResultItem. The mark's alpha is
	 * scaled by markSize as a percentage: alpha 255 with markSize 50 gives 127, so markSize must
	 * stay between 0 and 100.
	 */
	void bindRoundRow(View convertView, MeldPanelTag holder) {
		RoundResultItem item = holder.item;

		
		holder.mark.setTextColor((alpha*item.markSize/100<<24)|item.markColor);
		holder.mark.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha*item.markSize/100)<<24|0x000000);
		holder.name.setTextColor((alpha<<24)|0xffffff) ;
		holder.name.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha)<<24|0x000000);
		holder.type.setTextColor((alpha<<24)|item.typeColor) ;

		holder.type.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha)<<24|0x000000);
		holder.points.setTextColor((alpha<<24)|0xffffff) ;
		holder.points.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha)<<24|0x000000);
		holder.nonRec.setTextColor((alpha<<24)|0xff0000) ;
		holder.nonRec.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha)<<24|0x000000);
		holder.comment.setTextColor((alpha*80/100<<24)|0xffffff) ;
		holder.comment.setShadowLayer(1.0f, 1.0f, 1.0f, (alpha*80/100)<<24|0x000000);
		
		// Any ryuukyokuType other than -1 draws the ryuukyoku texts over the off frame at 60%
		// alpha; -1 draws the waryou texts over the tinted on frame.
		if(item.ryuukyokuType != -1)
		{
			holder.ryuukyoku1.setTextColor((alpha*80/100<<24)|item.highlightColor) ;
			holder.ryuukyoku2.setTextColor((alpha*80/100<<24)|0xffffff) ;
			
			holder.backOn.setVisibility(View.GONE);
			holder.backOff.setVisibility(View.VISIBLE);
			holder.backOff.setImageAlpha(alpha*60/100);
		}else{
				
			holder.waryou1.setTextColor((alpha*80/100<<24)|0xffffff) ;
			holder.waryou2.setTextColor((alpha*80/100<<24)|item.color1) ;
			holder.waryou3.setTextColor((alpha*80/100<<24)|0xffffff) ;
			
			holder.waryou4.setTextColor((alpha*80/100<<24)|item.color2) ;
			holder.waryou5.setTextColor((alpha*80/100<<24)|0xffffff) ;

			holder.backOn.setVisibility(View.VISIBLE);
			if(themeIndex == 4)
			{
				holder.backOn.setColorFilter(Color.argb(alpha*60/100,tintRed,tintGreen,tintBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
			}else{
				holder.backOn.setColorFilter(Color.argb(alpha*60/100,255,255,255), android.graphics.PorterDuff.Mode.MULTIPLY);
			}	
			holder.backOff.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Lets a caller choose which history match tab 2 shows without a tap.
	 */
	public void setSelectedIndex(int idx) { selectedIndex = idx; }
	
	/**
	 * Writes the three header views of the given tab. itemCount must come from a showTab call for
	 * that same tab. Tab 0 treats 100 as full, matching fillFavoriteRows, and tab 1 treats 10 as
	 * full, matching fillHistoryRows.
	 */
	void updateTitles(int index)
	{
		switch(index)
		{
		case 0:
			if(itemCount == 100)
			{
				titleViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[0].setText("お気に入り");
				titleViews[0].setTextColor((alpha<<24)|0xffff00);
				titleViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[0].setText("");
				valueViews[0].setTextColor((alpha<<24)|0xffffff);
				valueViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[0].setText("全 100 局保存済");
				detailViews[0].setTextColor((alpha<<24)|0xffff00);
				detailViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else if(itemCount == 0)
			{
				titleViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[0].setText("保存記録");
				titleViews[0].setTextColor((alpha<<24)|0xffff00);
				titleViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[0].setText("なし");
				valueViews[0].setTextColor((alpha<<24)|0xffffff);
				valueViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[0].setText("");
				detailViews[0].setTextColor((alpha<<24)|0xffff00);
				detailViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else{
				titleViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[0].setText("保存局数");
				titleViews[0].setTextColor((alpha<<24)|0xffff00);
				titleViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[0].setText(itemCount+" ");
				valueViews[0].setTextColor((alpha<<24)|0xffffff);
				valueViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[0].setText("局／ 100 局");
				detailViews[0].setTextColor((alpha<<24)|0xffff00);
				detailViews[0].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}
			break;
		case 1:
			if(itemCount == 10)
			{
				titleViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[1].setText("試合履歴");
				titleViews[1].setTextColor((alpha<<24)|0xffff00);
				titleViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[1].setText("");
				valueViews[1].setTextColor((alpha<<24)|0xffffff);
				valueViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[1].setText("過去 10 試合記録中");
				detailViews[1].setTextColor((alpha<<24)|0xffff00);
				detailViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else if(itemCount == 0)
			{
				titleViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[1].setText("履歴試合数");
				titleViews[1].setTextColor((alpha<<24)|0xffff00);
				titleViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[1].setText("なし");
				valueViews[1].setTextColor((alpha<<24)|0xffffff);
				valueViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[1].setText("");
				detailViews[1].setTextColor((alpha<<24)|0xffff00);
				detailViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else{
				titleViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[1].setText("履歴試合数");
				titleViews[1].setTextColor((alpha<<24)|0xffff00);
				titleViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				valueViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				valueViews[1].setText(itemCount+" ");
				valueViews[1].setTextColor((alpha<<24)|0xffffff);
				valueViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
				
				detailViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				detailViews[1].setText("試合／ 10 試合");
				detailViews[1].setTextColor((alpha<<24)|0xffff00);
				detailViews[1].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}
			break;
		case 2:
			// Tab 2 reads only the first head of the selected match, so that match must have at
			// least one head.
			if(history.list[selectedIndex].list[0].gameMode == 0)
			{
				titleViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				titleViews[2].setText("フリー対戦");
				titleViews[2].setTextColor((alpha<<24)|0xffff00);
				titleViews[2].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else{
				titleViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				// The count is shown one-based in full-width digits, so a kachinukiCount of 2
				// shows "３".
				titleViews[2].setText("勝ち抜き戦（"+toFullWidth(""+(history.list[selectedIndex].list[0].kachinukiCount+1))+"）");
				titleViews[2].setTextColor((alpha<<24)|0xffff00);
				titleViews[2].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}
				
			valueViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
			// matchType indexes matchTypeNames, so it must be 0, 1 or 2.
			valueViews[2].setText(matchTypeNames[history.list[selectedIndex].list[0].matchType]);
			valueViews[2].setTextColor((alpha<<24)|0xffffff);
			valueViews[2].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);

			if(history.list[selectedIndex].isClosed() == true)
			{
				detailViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				// Close types 0, 1 and -1 are handled; for 0 and -1, a non-zero memberChr[0]
				// selects the spectator wording.
				switch(history.list[selectedIndex].getCloseType())
				{
				case 0:
					if(history.list[selectedIndex].list[0].memberChr[0] != 0)
						detailViews[2].setText("［観戦］");
					else detailViews[2].setText("");
					detailViews[2].setTextColor((alpha<<24)|0xffff00);
					break;
				case 1:
					detailViews[2].setText("［降参］");
					detailViews[2].setTextColor((alpha<<24)|0xff0000);
					break;
				case -1:
					if(history.list[selectedIndex].list[0].memberChr[0] != 0)
						detailViews[2].setText("［観戦中止］");
					else detailViews[2].setText("［放棄］");
					detailViews[2].setTextColor((alpha<<24)|0xff0000);
					break;
				}
				detailViews[2].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}else{
				detailViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f*textScale);
				if(history.list[selectedIndex].list[0].gameMode == 0){
					if(history.list[selectedIndex].list[0].memberChr[0] != 0)
						detailViews[2].setText("（ 観戦中 ）");
					else detailViews[2].setText("（ 試合中 ）");
				}else{
					detailViews[2].setText("（ 挑戦中 ）");
				}
				detailViews[2].setTextColor((alpha<<24)|0xffff00);
				detailViews[2].setShadowLayer(1.0f, 1.0f, 1.0f, alpha<<24);
			}
			break;
		}
	}


	/**
	 * Always binds exactly 100 slots, so both the data array and headRows need at least 100
	 * entries.
	 */
	void fillFavoriteRows(PlayBackHeadData[] datas)
	{
		for(int i =0; i < 100;i++)
		{
			RecordRowItem row = (RecordRowItem)headRows.get(i);
			row.bind(i, datas[i]);
		}
	}	
	
	/**
	 * Always binds exactly 10 slots, so both the data array and historyRows need at least 10
	 * entries.
	 */
	void fillHistoryRows(PlayBackHistoryData[] datas)
	{
		for(int i = 0;i < 10;i++)
		{
			PlaybackRow row = (PlaybackRow)historyRows.get(i);
			row.loadHistory(datas[i]);
		}
	}
	
	/**
	 * Fills the tab 2 RoundResultItem models, passing whether each head is already held in
	 * favorites.
	 */
	void bindFavoriteRows(PlayBackHeadData[] datas, PlayBackFavorite favorites)
	{
		for(int i = 0;i < datas.length;i++)
		{
			RoundResultItem item = (RoundResultItem)favoriteRows.get(i);
			item.fillFromResult(datas[i],favorites.contains(datas[i]));
		}
	}
	
	/**
	 * Rebinds a single favorite slot without rebuilding the other 99.
	 */
	public void setHeadRow(int i,PlayBackHeadData data){
		RecordRowItem row = (RecordRowItem)headRows.get(i);
		row.bind(i, data);
	}

	/**
	 * On-frame ids come from [orientation][theme] and off-frame ids from column 0. The view update
	 * is posted to the main handler rather than applied here.
	 */
	void applyTheme()
	{
		frameOnId = favoriteFrameIds[GameActivity.viewOrientation][themeIndex];
		historyFrameOnId = historyFrameIds[GameActivity.viewOrientation][themeIndex];
		roundFrameOnId = roundFrameIds[GameActivity.viewOrientation][themeIndex];
		
		favoriteFrameOffId = favoriteFrameOffIds[GameActivity.viewOrientation][0];
		historyFrameOffId = historyFrameOffIds[GameActivity.viewOrientation][0];
		roundFrameOffId = roundFrameOffIds[GameActivity.viewOrientation][0];
		
		GameActivity.mainHandler.post(new PanelLayoutTask(this));	
	}
}
