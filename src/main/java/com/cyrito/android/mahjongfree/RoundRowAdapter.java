/*
 * ArrayAdapter that turns RoundResultItem entries into round_row views for the PlayBackListPanel
 * list. A row is inflated only when no recycled view is passed in. Its padding, fixed heights and
 * pixel text sizes are scaled by the panel's textScale. Its child views are cached in a
 * MeldPanelTag stored as the view's tag. Each call resizes the frame for a draw or a win, copies
 * the item's strings in, shows the matching widgets, and hands row and holder to the panel's
 * bindRoundRow.
 */
package com.cyrito.android.mahjongfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class RoundRowAdapter extends ArrayAdapter {

  final PlayBackListPanel host;
  private LayoutInflater inflater;

  RoundRowAdapter(PlayBackListPanel panel, Context context, int resource,
      List items) {
    super(context, resource, items);
    host = panel;
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    inflater = (LayoutInflater) context.getSystemService("layout_inflater");
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MeldPanelTag holder;
    RoundResultItem item = (RoundResultItem) getItem(position);
    // Recycled views skip inflation and lookups; the holder from their tag already points at their
    // children, and only per-item values are set below.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.round_row, null);
      // Padding is in pixels: 15 by 10 scaled, e.g. 22 by 15 at textScale 1.5 after the int cast
      // truncates.
      convertView.setPadding((int) (15.0F * host.textScale),
          (int) (10.0F * host.textScale),
          (int) (15.0F * host.textScale),
          (int) (10.0F * host.textScale));
      ((LinearLayout) convertView.findViewById(R.id.front)).setPadding(
          (int) (10.0F * host.textScale), 0,
          (int) (10.0F * host.textScale), 0);
      ((LinearLayout) convertView.findViewById(R.id.title))
          .setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (31.0F * host.textScale)));
      // The holder keeps every child lookup so recycled rows need no findViewById for them; frame
      // images are set once from the panel's resource ids.
      holder = new MeldPanelTag(host);
      holder.backOn = ((ImageView) convertView.findViewById(R.id.back_on));
      holder.backOn.setImageResource(host.roundFrameOnId);
      holder.backOff = ((ImageView) convertView.findViewById(R.id.back_off));
      holder.backOff.setImageResource(host.roundFrameOffId);
      holder.mark = ((TextView) convertView.findViewById(R.id.mark));
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 20 is a pixel size multiplied by textScale, not
      // an sp value.
      holder.mark.setTextSize(0, 20.0F * host.textScale);
      holder.name = ((TextView) convertView.findViewById(R.id.name));
      holder.name.setTextSize(0, 20.0F * host.textScale);
      holder.type = ((TextView) convertView.findViewById(R.id.type));
      holder.type.setTextSize(0, 20.0F * host.textScale);
      holder.nonRec = ((TextView) convertView.findViewById(R.id.nonrec));
      holder.nonRec.setTextSize(0, 20.0F * host.textScale);
      holder.points = ((TextView) convertView.findViewById(R.id.points));
      holder.points.setTextSize(0, 20.0F * host.textScale);
      holder.comment = ((TextView) convertView.findViewById(R.id.comment));
      holder.comment.setTextSize(0, 20.0F * host.textScale);
      holder.ryuukyoku1 = ((TextView) convertView.findViewById(R.id.ryuukyoku1));
      holder.ryuukyoku1.setTextSize(0, 20.0F * host.textScale);
      holder.ryuukyoku2 = ((TextView) convertView.findViewById(R.id.ryuukyoku2));
      holder.ryuukyoku2.setTextSize(0, 20.0F * host.textScale);
      holder.waryou1 = ((TextView) convertView.findViewById(R.id.waryou1));
      holder.waryou1.setTextSize(0, 20.0F * host.textScale);
      holder.waryou2 = ((TextView) convertView.findViewById(R.id.waryou2));
      holder.waryou2.setTextSize(0, 20.0F * host.textScale);
      holder.waryou3 = ((TextView) convertView.findViewById(R.id.waryou3));
      holder.waryou3.setTextSize(0, 20.0F * host.textScale);
      holder.waryou4 = ((TextView) convertView.findViewById(R.id.waryou4));
      holder.waryou4.setTextSize(0, 20.0F * host.textScale);
      holder.waryou5 = ((TextView) convertView.findViewById(R.id.waryou5));
      holder.waryou5.setTextSize(0, 20.0F * host.textScale);
      holder.body = ((LinearLayout) convertView.findViewById(R.id.body));
      holder.foot = ((LinearLayout) convertView.findViewById(R.id.foot));
      holder.foot.setLayoutParams(
          new LinearLayout.LayoutParams(-1, (int) (30.0F * host.textScale)));
      convertView.setTag(holder);
    } else {
      holder = (MeldPanelTag) convertView.getTag();
    }
    // Heights are set on every call, not only at inflation, because a recycled view may last have
    // shown the other row type; at textScale 1.5 a draw frame is 94 px and a win frame 184 px.
    if (item.ryuukyokuType != -1) {
      convertView.findViewById(R.id.frameBody)
          .setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (63.0F * host.textScale)));
    } else {
      convertView.findViewById(R.id.frameBody)
          .setLayoutParams(
              new LinearLayout.LayoutParams(-1, (int) (123.0F * host.textScale)));
    }
    holder.item = item;
    holder.mark.setText(item.mark);
    holder.name.setText(item.title);
    holder.type.setText(item.typeLabel);
    holder.nonRec.setText(item.noRecText);
    holder.points.setText(item.pointsText);
    holder.comment.setText(item.line1);
    // -1 is MATCH_PARENT; the body is 30 scaled for a draw's single line and 60 for a win's two
    // yaku lines.
    if (item.ryuukyokuType != -1) {
      holder.body.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (30.0F * host.textScale)));
      holder.ryuukyoku1.setText(item.detail1);
      holder.ryuukyoku2.setText(item.suffix1);
      // 0 is View.VISIBLE and 8 is View.GONE: draw rows show the two draw texts and drop the foot,
      // while win rows do the reverse.
      holder.ryuukyoku1.setVisibility(0);
      holder.ryuukyoku2.setVisibility(0);
      holder.foot.setVisibility(8);
    } else {
      holder.body.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (60.0F * host.textScale)));
      holder.ryuukyoku1.setVisibility(8);
      holder.ryuukyoku2.setVisibility(8);
      holder.foot.setVisibility(0);
      // Only win rows refill the five foot texts; draw rows keep whatever a recycled view held,
      // hidden under GONE.
      holder.waryou1.setText(item.label2);
      holder.waryou2.setText(item.name1);
      holder.waryou3.setText(item.label1);
      holder.waryou4.setText(item.name2);
      holder.waryou5.setText(item.suffix2);
    }
    // bindRoundRow runs last, after all texts and visibilities are set and holder.item points at
    // this row's item.
    host.bindRoundRow(convertView, holder);
    return convertView;
  }
}
