/*
 * Runnable that reads panel.tabIndex once and picks one of the panel's three list views by that
 * index. It hands each child row of that list, with the holder stored in its view tag, to that
 * tab's bind method, then calls updateTitles with the same index.
 */
package com.cyrito.android.mahjongfree;

import android.view.View;

class ChildRefreshTask implements Runnable {
   final PlayBackListPanel panel;
   ChildRefreshTask(PlayBackListPanel panel) {
      this.panel = panel;
   }

   // Re-binds every child row of the selected tab's list, then refreshes that tab.
   @Override
   public void run() {
      PlayBackListPanel panel = this.panel;
      // Any index outside 0 to 2 matches no branch, so the task then does nothing at all.
      int tab = panel.tabIndex;
      View child;
      if(tab == 0) {
         // getChildCount counts only the child views attached to the list view, so only those rows
         // are rebound.
         int count = panel.listViews[0].getChildCount();

         for(int i = 0; i < count; ++i) {
            child = this.panel.listViews[0].getChildAt(i);
            // The cast assumes each row in this list carries a FavoriteRowHolder tag; any other
            // tag type throws ClassCastException.
            FavoriteRowHolder holder = (FavoriteRowHolder)child.getTag();
            this.panel.bindFavoriteRow(child, holder);
         }

         this.panel.updateTitles(0);
      } else if(tab == 1) {
         int count = panel.listViews[1].getChildCount();

         for(int i = 0; i < count; ++i) {
            child = this.panel.listViews[1].getChildAt(i);
            PlaybackViews holder = (PlaybackViews)child.getTag();
            this.panel.bindHistoryRow(child, holder);
         }

         this.panel.updateTitles(1);
      } else if(tab == 2) {
         int count = panel.listViews[2].getChildCount();

         for(int i = 0; i < count; ++i) {
            child = this.panel.listViews[2].getChildAt(i);
            MeldPanelTag holder = (MeldPanelTag)child.getTag();
            this.panel.bindRoundRow(child, holder);
         }

         this.panel.updateTitles(2);
      }
   }
}
