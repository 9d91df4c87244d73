/*
 * Drives a 30-row character list in which the player either checks up to three characters
 * (selectMode 0) or picks one target (any other mode), and shows the current selection in a
 * header. setup stores the per-character arrays and calls setGroup, which fills the rows through
 * applyData and posts a layout update. bindItemView then styles each row from shared state:
 * selected, selectedIndex, alpha and frameType. The click and long-click handlers change that
 * state, call updateHeader and redraw rows. View work is posted to GameActivity.mainHandler, and
 * runAndWait blocks until the posted init task sets done.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrito.android.GameActivity;

import java.util.List;

public class CharacterSelectPanel extends NativeAdHolder implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  Activity activity2;

  /**
   * Background frames indexed as [GameActivity.viewOrientation][frameType]; there are two rows of
   * five, so viewOrientation must be 0 or 1 and frameType 0..4.
   */
  static final int[][] frameResIds = {
      {R.drawable.chara_waku_on, R.drawable.chara_waku_on1, R.drawable.chara_waku_on2, R.drawable.chara_waku_on3, R.drawable.x_chara_waku_on},
      {R.drawable.h_chara_waku_on, R.drawable.h_chara_waku_on1, R.drawable.h_chara_waku_on2, R.drawable.h_chara_waku_on3, R.drawable.x_h_chara_waku_on}};

  /**
   * Header titles chosen by currentGroup in updateHeader, so currentGroup must stay within these
   * ten entries as well as within groupIds.
   */
  static final String[] sortLabels =
      {"累計ポイント順", "試合数順", "名前順", "技術力順", "立直度順", "累計ポイント順（逆）", "試合数順（逆）", "名前順（逆）", "技術力順（逆）", "立直度順（逆）"};
  /**
   * Indexed by selectedCount in updateHeader; the four entries cover counts 0 to 3, and the
   * three-item cap in onItemClick keeps the count in that range.
   */
  static final String[] rankLabels = {
      "０", "１", "２", "３"};

  LinearLayout headerPanel;
  FrameLayout container;
  LinearLayout footerPanel;
  TextView titleView;
  TextView pointsView;
  TextView detailView;
  TextView rankView;

  ListView listView;
  List<MemberData> items;
  MemberRowAdapter listAdapter;

  LayoutInflater inflater;
  /**
   * Drawable shown in each row's back_on image, chosen in refreshBackground.
   */
  int backgroundResId;
  /**
   * Column into frameResIds; the value 4 also makes rows use the tint colour instead of white.
   */
  int frameType;
  /**
   * Tint components unpacked in setup; they are read only when frameType is 4.
   */
  int tintRed;
  int tintGreen;
  int tintBlue;
  /**
   * Row of the single-select target, or -1 when there is none; set in applyData and onItemClick.
   */
  int selectedIndex;
  /**
   * Number of checked rows in multi-select, kept between 0 and 3.
   */
  int selectedCount;
  /**
   * Per-row check flags for multi-select, indexed by row position rather than character id.
   */
  boolean selected[] = new boolean[30];

  /**
   * Selects the row-to-id table in use: groupIds[currentGroup][row] is the character id shown on
   * that row.
   */
  int currentGroup;
  /**
   * One row-to-character-id table per group; every other per-character array is indexed by these
   * ids.
   */
  int[][] groupIds;
  int[] counts;
  int[] limits;
  int[] selectedIds;
  int[] scoreValues;
  int[] matchValues;
  /**
   * Opacity from 0 to 255 shifted into bits 24..31 of every text colour; for example, alpha 128
   * turns 0x00FFFF00 into 0x80FFFF00. Clicks are ignored unless alpha is 255.
   */
  int alpha;
  /**
   * Multiplier applied to the 26-pixel header text size.
   */
  float textScale;
  /**
   * When true, updateHeader draws the selection texts at full opacity instead of at alpha.
   */
  boolean fadeOut;
  boolean initialized = false;
  boolean done;

  CharacterSelectPanel(Activity a) {
    super(a, 0x00FFFFFF);
    activity2 = a;
  }

  /**
   * When mode is true, the checked rows of the old group are turned back into character ids before
   * currentGroup changes, so applyData can find them again by id on the new group's rows. With
   * mode false, the stored selectedIds are used unchanged.
   */
  void setGroup(boolean mode, int group) {
    if (mode) {
      // collect the ids (1..30) of the checked rows
      selectedIds = new int[3];
      for (int k = 0; k < 3; k++) selectedIds[k] = -1;
      int k = 0;
      for (int i = 0; i < 30; i++) {
        // Only ids 1..30 are matched, so a checked row holding any other id is dropped; the three
        // slots depend on selectedCount staying at 3 or below.
        if (selected[i]) for (int j = 0; j < 30; j++)
          if (groupIds[currentGroup][i] == j + 1) {
            selectedIds[k] = j + 1;
            k++;
            break;
          }
      }
    }

    currentGroup = group;

    // applyData refills the rows and rebuilds selected, selectedCount and selectedIndex from
    // selectedIds.
    applyData(selectedIds, groupIds, counts, limits, scoreValues, matchValues);

    refreshBackground();
  }

  /**
   * Posts a RemoveViewRunnable for this panel to the main handler and returns without waiting for
   * it.
   */
  void scheduleRefresh() {
    GameActivity.mainHandler.post(new RemoveViewRunnable(this));
  }

  int getSelectedCount() {
    return selectedCount;
  }

  /**
   * Returns the row positions (0..29) of checked rows in row order, padded with -1 to three slots;
   * for example, rows 2 and 7 checked give {2, 7, -1}.
   */
  int[] getSelectedIds() {
    int[] a = new int[3];
    for (int k = 0; k < 3; k++) a[k] = -1;
    for (int i = 0, k = 0; i < 30; i++) {
      if (selected[i]) {
        a[k] = i;
        k++;
      }
    }
    return a;
  }

  /**
   * Clears done first so that a stale true cannot end the wait, then polls every millisecond until
   * the posted task sets it. Calling this on the handler's own thread would keep the task from
   * ever running.
   */
  void runAndWait() {
    done = false;
    GameActivity.mainHandler.post(new MemberViewInitTask(this));
    while (!done) {
      try {
        Thread.sleep(1);
      } catch (Exception e) {}
    }
  }

  /**
   * Stores the per-character arrays, all indexed by character id, then builds the rows for the
   * given group without reading the current check flags.
   */
  void setup(int group, int[] selectedIds, int[][] groupIds, int[] counts, int[] limits, int[] scoreValues, int[] matchValues, int frameType) {

    this.groupIds = groupIds;
    this.counts = counts;
    this.limits = limits;
    this.scoreValues = scoreValues;
    this.matchValues = matchValues;
    this.selectedIds = selectedIds;

    this.frameType = frameType;
    // For example, confVals[34] = 0x336699 gives red 51, green 102 and blue 153.
    if (frameType == 4) {
      int cv = GameState.getInstance().settings.confVals[34];
      tintRed = (cv >> 16) & 0x000000FF;
      tintGreen = (cv >> 8) & 0x000000FF;
      tintBlue = cv & 0x000000FF;
    }

    // Passing false keeps the given selectedIds instead of rebuilding them from the checked rows.
    setGroup(false, group);
  }

  /**
   * Called before the single-select target changes, so the previous target's visible row returns
   * to its plain back_off frame at full opacity.
   */
  void highlightSelected() {
    int count = listView.getChildCount();
    for (int i = 0; i < count; i++) {
      View view = listView.getChildAt(i);
      MemberData item = items.get(listView.getFirstVisiblePosition() + i);
      // Checked rows are skipped. Child i is paired with the item at the first visible position
      // plus i, and only the first row at selectedIndex is switched back to back_off.
      if (selected[item.position]) continue;
      if (item.position == selectedIndex) {
        // is selected
        view.findViewById(R.id.back_on).setVisibility(View.GONE);
        view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.back_off)).setImageAlpha(255);
        break;
      }
    }
  }

  /**
   * Stores the new opacity and posts a ChildViewRefreshTask, which restyles the rows on the main
   * handler.
   */
  void setRowAlpha(int i) {
    alpha = i;
    GameActivity.mainHandler.post(new ChildViewRefreshTask(this));
  }

  /**
   * Styles one row from the shared selection state and alpha; position indexes both selected and
   * groupIds[currentGroup].
   */
  void bindItemView(View view, int position, MemberData item) {
    // Ad rows skip all row styling and are only hidden while alpha is below 255.
    if (view.findViewById(R.id.fl_adplaceholder) != null) {
      if (alpha != 255) view.findViewById(R.id.fl_adplaceholder).setVisibility(View.INVISIBLE);
      return;
    }

    // name
    TextView textView = (TextView) view.findViewById(R.id.name);
    // Names are yellow in multi-select and white otherwise.
    if (GameState.selectMode == 0) textView.setTextColor(alpha << 24 | 0x00FFFF00);
    else textView.setTextColor(alpha << 24 | 0x00FFFFFF);
    textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);

    // description
    textView = (TextView) view.findViewById(R.id.comment);
    textView.setTextColor(alpha << 24 | 0x00FFFFFF);
    textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);

    // score
    textView = (TextView) view.findViewById(R.id.score);
    // Score colour is white for no score or zero, 0xFF6020 for a negative score and yellow for a
    // positive one.
    if (item.hasScore) {
      if (item.score == 0) {
        textView.setTextColor(alpha << 24 | 0x00FFFFFF);
        textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);
      } else if (item.score < 0) {
        textView.setTextColor(alpha << 24 | 0x00FF6020);
        textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);
      } else {
        textView.setTextColor(alpha << 24 | 0x00FFFF00);
        textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);
      }
    } else {
      textView.setTextColor(alpha << 24 | 0x00FFFFFF);
      textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);
    }

    // matchCount
    textView = (TextView) view.findViewById(R.id.match);
    textView.setTextColor(alpha << 24 | 0x00FFFFFF);
    textView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);

    // skill, reach
    textView = (TextView) view.findViewById(R.id.skill);
    textView.setTextColor(alpha << 24 | 0x00FFFFFF);
    textView = (TextView) view.findViewById(R.id.reach);
    textView.setTextColor(alpha << 24 | 0x00FFFFFF);

    ((LinearLayout) view.findViewById(R.id.skill_panel)).setAlpha(alpha / 255f);
    ((LinearLayout) view.findViewById(R.id.reach_panel)).setAlpha(alpha / 255f);

    // panel background drawable
    if (selected[position] || position == selectedIndex) {
      // Checked rows and the single-select row get the lit frame, multiplied at the current alpha
      // by the tint when frameType is 4 and by white otherwise.
      view.findViewById(R.id.back_off).setVisibility(View.GONE);
      view.findViewById(R.id.back_on).setVisibility(View.VISIBLE);
      ImageView imageView = (ImageView) view.findViewById(R.id.back_on);
      imageView.setImageResource(backgroundResId);
      if (frameType == 4) imageView.setColorFilter(Color.argb(alpha, tintRed, tintGreen, tintBlue), PorterDuff.Mode.MULTIPLY);
      else imageView.setColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);
      textView = (TextView) view.findViewById(R.id.selected);
      // The selected label appears only outside multi-select, on checked rows other than the
      // target, and only at full opacity.
      if (GameState.selectMode != 0 && position != selectedIndex) {
        if (alpha == 255) textView.setVisibility(View.VISIBLE);
        else textView.setVisibility(View.GONE);
      } else textView.setVisibility(View.GONE);
    } else {
      textView = (TextView) view.findViewById(R.id.selected);
      textView.setVisibility(View.GONE);
      ImageView imageView = (ImageView) view.findViewById(R.id.back_on);
      imageView.setImageResource(backgroundResId);
      if (frameType == 4) imageView.setColorFilter(Color.argb(alpha, tintRed, tintGreen, tintBlue), PorterDuff.Mode.MULTIPLY);
      else imageView.setColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.MULTIPLY);

      if (GameState.selectMode == 0) {
        view.findViewById(R.id.back_on).setVisibility(View.GONE);
        view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);
      } else {
        // Outside multi-select, the row whose character id equals targetCharacterId also stays
        // lit.
        if (GameState.targetCharacterId == groupIds[currentGroup][position]) {
          // is selected
          view.findViewById(R.id.back_on).setVisibility(View.VISIBLE);
          view.findViewById(R.id.back_off).setVisibility(View.GONE);
        } else {
          view.findViewById(R.id.back_on).setVisibility(View.GONE);
          view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);
        }
      }
      ((ImageView) view.findViewById(R.id.back_off)).setImageAlpha(alpha);
    }

    // skill stars
    switch (item.rank) {
      // Rank 0 lights one star, 1 lights two, and any other value, including a negative one,
      // lights three; item.point sets the reach stars the same way below.
      case 0:
        ((ImageView) view.findViewById(R.id.skill_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_2_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_3_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_2_off)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_3_off)).setVisibility(View.VISIBLE);
        break;
      case 1:
        ((ImageView) view.findViewById(R.id.skill_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_2_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_3_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_2_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_3_off)).setVisibility(View.VISIBLE);
        break;
      default:
        ((ImageView) view.findViewById(R.id.skill_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_2_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_3_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.skill_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_2_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.skill_3_off)).setVisibility(View.GONE);
        break;
    }

    // reach stars
    switch (item.point) {
      case 0:
        ((ImageView) view.findViewById(R.id.reach_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_2_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_3_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_2_off)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_3_off)).setVisibility(View.VISIBLE);
        break;
      case 1:
        ((ImageView) view.findViewById(R.id.reach_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_2_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_3_on)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_2_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_3_off)).setVisibility(View.VISIBLE);
        break;
      default:
        ((ImageView) view.findViewById(R.id.reach_1_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_2_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_3_on)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.reach_1_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_2_off)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.reach_3_off)).setVisibility(View.GONE);
        break;
    }

    ((ImageView) view.findViewById(R.id.skill_1_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.skill_2_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.skill_3_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.skill_1_off)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.skill_2_off)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.skill_3_off)).setImageAlpha(alpha);

    ((ImageView) view.findViewById(R.id.reach_1_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.reach_2_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.reach_3_on)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.reach_1_off)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.reach_2_off)).setImageAlpha(alpha);
    ((ImageView) view.findViewById(R.id.reach_3_off)).setImageAlpha(alpha);
  }

  @Override
  public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {

    // Taps are ignored while the list is fading, that is, while alpha is below 255.
    if (alpha != 255) return;
    // Positions at or past the last item are ignored, so the final item can never be picked.
    if (position >= items.size() - 1) return;

    // In multi-select, unchecking always succeeds; checking is refused with sound 3 and no state
    // change once three rows are checked.
    if (GameState.selectMode == 0) {

      // punish on already 3 / play sound
      if (selected[position]) {
        SoundManager.getInstance().playSound(2);
        selected[position] = false;
        selectedCount--;
      } else {
        if (selectedCount >= 3) SoundManager.getInstance().playSound(3);
        else {
          SoundManager.getInstance().playSound(1);
          selected[position] = true;
          selectedCount++;
        }
      }
      updateHeader();

      // The tapped row view is updated directly here instead of rebinding the whole list.
      if (selected[position]) {
        view.findViewById(R.id.back_on).setVisibility(View.VISIBLE);
        view.findViewById(R.id.back_off).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.back_on)).setImageAlpha(255);
      } else {
        view.findViewById(R.id.back_on).setVisibility(View.GONE);
        view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.back_off)).setImageAlpha(255);
      }
      view.invalidate();
    }

    else { // 単独

      // already selected / punish sound
      if (selected[position]) {
        // A checked row cannot become the single-select target.
        SoundManager.getInstance().playSound(3);
      }

      else if (GameState.targetCharacterId == groupIds[currentGroup][position]) {
        // cancel selection / sound

        view.findViewById(R.id.back_on).setVisibility(View.GONE);
        view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);

        // No target is represented by targetCharacterId 0 together with selectedIndex -1.
        GameState.targetCharacterId = 0;
        selectedIndex = -1;
        updateHeader();
        listAdapter.notifyDataSetChanged();
        SoundManager.getInstance().playSound(2);
      }

      // over limit / punish sound
      else if (limits[groupIds[currentGroup][position]] <= 0) {
        // limits is indexed by character id, and a value of 0 or less refuses the pick.
        SoundManager.getInstance().playSound(3);
      }

      // accept selection / sound
      else {
        // The previous target's row is reset while selectedIndex still points at it;
        // notifyDataSetChanged then rebinds every row.
        if (GameState.targetCharacterId != 0) highlightSelected();

        view.findViewById(R.id.back_on).setVisibility(View.VISIBLE);
        view.findViewById(R.id.back_off).setVisibility(View.GONE);

        GameState.targetCharacterId = groupIds[currentGroup][position];
        selectedIndex = position;
        updateHeader();
        listAdapter.notifyDataSetChanged();
        SoundManager.getInstance().playSound(1);
      }
    }

  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    // Returning true consumes the long press, and it does so even while the list is fading.
    if (alpha != 255) return true;

    if (GameState.selectMode == 0) { // 複数
      // check records whether anything was checked; if nothing was, only sound 3 plays.
      boolean check = false;
      for (int i = 0; i < 30; i++)
        if (selected[i]) {
          selected[i] = false;
          check = true;
        }
      if (check) {
        selectedCount = 0;
        SoundManager.getInstance().playSound(26);
        // Only the currently visible children are reset directly here.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
          view = listView.getChildAt(i);
          view.findViewById(R.id.back_on).setVisibility(View.GONE);
          view.findViewById(R.id.back_off).setVisibility(View.VISIBLE);
          ((ImageView) view.findViewById(R.id.back_off)).setImageAlpha(255);
        }
        updateHeader();
      } else SoundManager.getInstance().playSound(3);
    } else { // 単独
      if (GameState.targetCharacterId != 0) {
        SoundManager.getInstance().playSound(26);

        // highlightSelected runs while selectedIndex still holds the old target's row;
        // selectedIndex is set to -1 only afterwards.
        highlightSelected();

        listAdapter.notifyDataSetChanged();

        GameState.targetCharacterId = 0;
        selectedIndex = -1;
        updateHeader();
      } else SoundManager.getInstance().playSound(3);
    }
    return true;
  }

  void setFadeOut(boolean b) {
    fadeOut = b;
  }

  /**
   * The title always uses alpha, while the selection texts use a, which stays at 255 during
   * fadeOut.
   */
  void updateHeader() {
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
    titleView.setText(sortLabels[currentGroup]);
    titleView.setTextColor(alpha << 24 | 0x00FFFF00);
    titleView.setShadowLayer(1, 1, 1, alpha << 24 | 0x00000000);

    int a;
    if (!fadeOut) a = alpha;
    else a = 255;

    if (GameState.selectMode == 0) { // multiselect

      // A count of 0 blanks the points and detail views; rankLabels[selectedCount] needs the count
      // to be within 0..3.
      if (selectedCount == 0) {
        pointsView.setText("");
        detailView.setText("");
      } else {
        pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
        pointsView.setText(rankLabels[selectedCount]);
        pointsView.setTextColor(a << 24 | 0x00FFFF00);
        pointsView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);

        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
        detailView.setText("名選択");
        detailView.setTextColor(a << 24 | 0x00FFFFFF);
        detailView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
      }

      rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
      // The rank text is the unselected label for 0, red text for 3, and the default white text
      // for 1 or 2.
      switch (selectedCount) {
        case 0:
          rankView.setText("（ 未選択 ）");
          rankView.setTextColor(a << 24 | 0x00FFFFFF);
          break;
        case 3:
          rankView.setText("済");
          rankView.setTextColor(a << 24 | 0x00FF0000);
          break;
        default:
          rankView.setText("中");
          rankView.setTextColor(a << 24 | 0x00FFFFFF);
      }
      rankView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);

    } else { // singleselect

      // A targetCharacterId of 0 means there is no target; otherwise the name is read through
      // selectedIndex, which must then be a valid row.
      if (GameState.targetCharacterId == 0) {
        pointsView.setText("[ ");
        pointsView.setTextColor(a << 24 | 0x00FFFFFF);
        pointsView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);

        rankView.setText(" ]");
        rankView.setTextColor(a << 24 | 0x00FFFFFF);
        rankView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);

        detailView.setText("対象者なし");
        detailView.setTextColor(a << 24 | 0x00FFFF00);
        detailView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
      }

      else {
        pointsView.setText("[ ");
        pointsView.setTextColor(a << 24 | 0x00FFFFFF);
        pointsView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        pointsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);

        rankView.setText(" ]");
        rankView.setTextColor(a << 24 | 0x00FFFFFF);
        rankView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        rankView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);

        detailView.setText(TileTable.playerNames[groupIds[currentGroup][selectedIndex]]);
        detailView.setTextColor(a << 24 | 0x00FFFFFF);
        detailView.setShadowLayer(1, 1, 1, a << 24 | 0x00000000);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * textScale);
      }
    }
  }

  /**
   * Row i shows character groupIds[currentGroup][i], so items needs at least 30 entries and every
   * id array must cover each id used. xxx and yyy are passed straight to setData as its last two
   * values.
   */
  void applyData(int[] selectedIds, int[][] groupIds, int[] counts, int[] limits, int[] xxx, int[] yyy) {

    // set character data
    for (int i = 0; i < 30; i++) {
      int j = groupIds[currentGroup][i];
      MemberData data = items.get(i);
      // The item receives the character id, the group, the name, both description lines joined
      // with a newline, and that id's entries from counts, limits, xxx and yyy.
      data.setData(j,
          currentGroup,
          TileTable.playerNames[j],
          TileTable.playerDescriptions[j][0] + "\n" +
              TileTable.playerDescriptions[j][1],
          counts[j],
          limits[j],
          xxx[j],
          yyy[j]);
    }

    // set selection
    selected = new boolean[30];
    selectedCount = 0;
    // Ids of 0 or less are empty slots, and each slot marks only the first matching row; for
    // example, selectedIds {5, -1, -1} with id 5 on row 2 gives selected[2] true and selectedCount
    // 1.
    for (int i = 0, k; i < selectedIds.length; i++)
      if (selectedIds[i] > 0) for (k = 0; k < 30; k++)
        if (groupIds[currentGroup][k] == selectedIds[i]) {
          selected[k] = true;
          selectedCount++;
          break;
        }

    // The target's row is looked up only outside multi-select; multi-select always ends with
    // selectedIndex at -1.
    selectedIndex = -1;
    if (GameState.selectMode != 0 && GameState.targetCharacterId != 0) {
      for (int i = 0; i < 30; i++)
        if (groupIds[currentGroup][i] == GameState.targetCharacterId) {
          selectedIndex = i;
          break;
        }
    }
  }

  /**
   * setSelection(0) jumps the list back to its first row.
   */
  void scrollToTop() {
    listView.setSelection(0);
  }

  void refreshBackground() {
    // For example, viewOrientation 1 and frameType 4 pick frameResIds[1][4]; the view update
    // itself is posted to the main handler.
    backgroundResId = frameResIds[GameActivity.viewOrientation][frameType];
    GameActivity.mainHandler.post(new LayoutUpdateTask(this));
  }

}
