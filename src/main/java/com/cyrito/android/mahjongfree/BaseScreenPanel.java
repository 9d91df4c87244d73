/*
 * Base for a screen page shown as a layer inside adContainer, with back/next page buttons, a
 * scroll-to-top button and an optional native ad. The constructor has InitLayerView build the
 * layout on mainHandler's thread and polls until it is ready. It then wires the scroll view to
 * this panel. layoutButtons must run before setupButtons, setupDisabledButtons or setButtonTexts,
 * because it looks up the left, right and center buttons for the current orientation. Back and
 * next clicks move the static GameState.currentIndex around pages 0 to 2 and then call onHide.
 * attachView and destroyAd add and remove rootView from adContainer and show or hide the filter.
 */
package com.cyrito.android.mahjongfree;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyrito.android.GameActivity;

/**
 * Implementing ScrollListener lets the constructor register this panel with its scroll view, so
 * onScrollChanged receives every scroll of the page.
 */
public abstract class BaseScreenPanel
        implements ScrollListener {

    /**
     * Taken from the activity's layout inflater service in the constructor; it inflates the spacer
     * placed into the ad placeholder.
     */
    LayoutInflater inflater;
    /**
     * The view whose id was passed to the constructor, or null when that id was -1; scrollToAnchor
     * scrolls to it.
     */
    View anchorView;
    LinearLayout rootView;
    Activity activity;
    /**
     * Layer that attachView adds rootView to and destroyAd removes it from; showAd makes it
     * visible.
     */
    FrameLayout adContainer;
    LinearLayout mainView;
    View.OnClickListener clickListener;
    /**
     * leftButton, rightButton and centerButton are assigned only by layoutButtons, from different
     * ids per orientation and reverse flag.
     */
    Button leftButton;
    Button rightButton;
    Button centerButton;
    /**
     * Assigned only in the landscape branch of layoutButtons, so it stays null in portrait;
     * setupButtons and setupDisabledButtons check for that.
     */
    LinearLayout markBar;
    LinearLayout vBar;
    LinearLayout hBar;
    ImageButton backButton;
    ImageButton nextButton;
    MyScrollView scrollView;
    /**
     * Null at start and after hideScrollButton. onScrollChanged catches any exception, but hideAd,
     * hideScrollButton and updateScrollButtonMargins dereference it directly, so they need a
     * button set.
     */
    FloatingActionButton scrollTopButton = null;
    /**
     * Released and set back to null by destroyAd.
     */
    UnifiedNativeAd nativeAd;
    /**
     * Gates onScrollChanged; while false, scrolling never shows or hides the button. hideAd clears
     * it.
     */
    boolean active = false;
    boolean loaded;
    /**
     * Volatile because the constructor polls it in a loop while it is set true on mainHandler's
     * thread, possibly a different one.
     */
    volatile boolean ready;
    /**
     * flushPending posts the hide task only while this is true; nothing here clears it.
     */
    boolean pending = false;
    /**
     * Set by setWidth and used only for the landscape right margin in updateScrollButtonMargins.
     */
    int width;
    /**
     * Starts as the constructor's pos and is replaced by setMatch; showAd and setPosition pass it
     * to GameActivity.
     */
    int position;
    int type;
    /**
     * Largest scroll y seen so far. It is reset to 0 only in the constructor and never lowered, so
     * it marks the deepest point the user has reached.
     */
    int maxScrollY;

    /**
     * Anchor -1 means no anchor view, so scrollToAnchor scrolls to the top.
     */
    BaseScreenPanel(Activity context, int pos, int type) {
        this(context, pos, type, -1);
    }

    /**
     * Registers every asset view with the UnifiedNativeAdView first, then fills each one from the
     * ad. An optional asset that is null is hidden: most use INVISIBLE and keep their space, while
     * the icon uses GONE and collapses its space.
     */
    final void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView view) {
        MediaView mediaView = (MediaView) view.findViewById(R.id.ad_media);
        view.setMediaView(mediaView);
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        view.setBodyView(view.findViewById(R.id.ad_body));
        view.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        view.setIconView(view.findViewById(R.id.ad_app_icon));
        view.setPriceView(view.findViewById(R.id.ad_price));
        view.setStarRatingView(view.findViewById(R.id.ad_stars));
        view.setStoreView(view.findViewById(R.id.ad_store));
        view.setAdvertiserView(view.findViewById(R.id.ad_advertiser));

        ((TextView) view.getHeadlineView()).setText(nativeAd.getHeadline());

        view.getMediaView()
                .setMediaContent(nativeAd.getMediaContent());
          if (nativeAd.getBody() == null) {
            view.getBodyView()
                    .setVisibility(View.INVISIBLE);
        } else {
            view.getBodyView()
                    .setVisibility(View.VISIBLE);
            ((TextView) view.getBodyView()).setText(nativeAd.getBody());
        } if (nativeAd.getCallToAction() == null) {
            view.getCallToActionView()
                    .setVisibility(View.INVISIBLE);
        } else {
            view.getCallToActionView()
                    .setVisibility(View.VISIBLE);
            ((Button) view.getCallToActionView()).setText(nativeAd.getCallToAction());
        } if (nativeAd.getIcon() == null) {
            view.getIconView()
                    .setVisibility(View.GONE);
        } else {
            ((ImageView) view.getIconView()).setImageDrawable(nativeAd.getIcon()
                    .getDrawable());
            view.getIconView()
                    .setVisibility(View.VISIBLE);
        } if (nativeAd.getPrice() == null) {
            view.getPriceView()
                    .setVisibility(View.INVISIBLE);
        } else {
            view.getPriceView()
                    .setVisibility(View.VISIBLE);
            ((TextView) view.getPriceView()).setText(nativeAd.getPrice());
        } if (nativeAd.getStore() == null) {
            view.getStoreView()
                    .setVisibility(View.INVISIBLE);
        } else {
            view.getStoreView()
                    .setVisibility(View.VISIBLE);
            ((TextView) view.getStoreView()).setText(nativeAd.getStore());
        } if (nativeAd.getStarRating() == null) {
            view.getStarRatingView()
                    .setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) view.getStarRatingView()).setRating(nativeAd.getStarRating()
                    .floatValue());
            view.getStarRatingView()
                    .setVisibility(View.VISIBLE);
        } if (nativeAd.getAdvertiser() == null) {
            view.getAdvertiserView()
                    .setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            view.getAdvertiserView()
                    .setVisibility(View.VISIBLE);
        }
        // Called last, once every asset view is registered and filled.
        view.setNativeAd(nativeAd);
    }

    /**
     * Builds a loader for unified native ads. Loaded ads go to NativeAdLoadedListener2 and
     * failures go to AdLoadListener, whose failure override does nothing. Video starts muted, and
     * the request comes from GameActivity.getAdRequest. It is called only from showAd, when
     * preloaded is true.
     */
    private void loadAd() {
        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdLoader.Builder adLoader = new AdLoader.Builder(this.activity, adUnitId);
        adLoader.forUnifiedNativeAd(new NativeAdLoadedListener2(this));
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        adLoader.withNativeAdOptions(adOptions.build());
        adLoader.withAdListener(new AdLoadListener(this));
        adLoader.build()
                .loadAd(GameActivity.getAdRequest());
    }

     /**
      * Looks up the title view on each call, so rootView must already be built.
      */
     void setTitle(String title) {
        TextView titleTextView = this.rootView.findViewById(R.id.mainTitle);
        titleTextView.setText(title);
    }

    /**
     * Unlike setTitle, this also makes the subtitle visible, and it never hides it again.
     */
    void setTitles(String title, String subTitle) {
        TextView titleTextView = this.rootView.findViewById(R.id.mainTitle);
        titleTextView.setText(title);
        TextView subTitleTextView = this.rootView.findViewById(R.id.subTitle);
        subTitleTextView.setText(subTitle);
        subTitleTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The hide runs later on mainHandler's thread, not during this call.
     */
    public void flushPending() {
        if (this.pending) {
            GameActivity.mainHandler.post(new HideFabRunnable(this));
        }
    }

    /**
     * Empty hook for subclasses; onButtonClick calls it after the left, back and next clicks.
     */
    void onHide() {
    }

    /**
     * Scrolling down, with both positions at or above 0 so overscroll is ignored, shows the
     * button. Scrolling up hides it only once both y and oldy are more than 20 px above
     * maxScrollY. Example: with max 500, a move from 490 to 470 keeps the button, because oldy 490
     * is not below 480. A following move from 470 to 450 hides it.
     */
    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (!this.active) {
            return;
        }
        try {
            if (this.maxScrollY < y) {
                this.maxScrollY = y;
            }
            if (oldy < y) {
                if (oldy >= 0 && y >= 0
                        && !this.scrollTopButton.isShown()) {
                    this.scrollTopButton.show();
                }
            } else if (y < this.maxScrollY - 20 && oldy < this.maxScrollY - 20
                    && scrollTopButton.isShown()) {
                this.scrollTopButton.hide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * active is cleared first so that later scroll events stop toggling the button.
     */
    void hideAd() {
        this.active = false;
        if (scrollTopButton.isShown()) {
            this.scrollTopButton.hide();
        }
    }

    /**
     * Picks the portrait or landscape back/next ids and gives both buttons one shared square
     * LayoutParams of dp50. rightButton must already be set by layoutButtons.
     */
    void setupButtons(View.OnClickListener listener, int baseIndex) {
        final float scale = GameActivity.scale;
        if (GameActivity.isPortraitMode()) {
            this.backButton = this.rootView.findViewById(R.id.backBT);
        } else {
            this.backButton = this.rootView.findViewById(R.id.backBT2);
        }

        final int size = this.activity.getResources()
                .getDimensionPixelSize(R.dimen.dp50);
        final LinearLayout.LayoutParams butParam = new LinearLayout.LayoutParams(size, size);
        this.backButton.setLayoutParams(butParam);
        this.backButton.setOnClickListener(listener);
        this.backButton.setVisibility(View.VISIBLE);

        if (GameActivity.isPortraitMode()) {
            this.nextButton = this.rootView.findViewById(R.id.nextBT);
        } else {
            this.nextButton = this.rootView.findViewById(R.id.nextBT2);
        }
        this.nextButton.setLayoutParams(butParam);
        this.nextButton.setOnClickListener(listener);
        this.nextButton.setVisibility(View.VISIBLE);

        // Setting both indexes to the same value arms exactly one page change. After a back or
        // next click moves currentIndex away, further clicks do nothing until this runs again.
        GameState.baseIndex = baseIndex;
        GameState.currentIndex = baseIndex;

        rightButton.setVisibility(View.GONE);
        if (this.markBar != null) {
            this.markBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same views and sizes as setupButtons, but with no listener, clicks disabled, and the
     * GameState indexes left unchanged.
     */
    void setupDisabledButtons() {
        final float scale = GameActivity.scale;
        if (GameActivity.isPortraitMode()) {
            this.backButton = this.rootView.findViewById(R.id.backBT);
        } else {
            this.backButton = this.rootView.findViewById(R.id.backBT2);
        }

        final int size = this.activity.getResources()
                .getDimensionPixelSize(R.dimen.dp50);
        LinearLayout.LayoutParams butParam = new LinearLayout.LayoutParams(size, size);
        this.backButton.setLayoutParams(butParam);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setClickable(false);
        this.backButton.setEnabled(false);

        if (GameActivity.isPortraitMode()) {
            this.nextButton = this.rootView.findViewById(R.id.nextBT);
        } else {
            this.nextButton = this.rootView.findViewById(R.id.nextBT2);
        }
        this.nextButton.setLayoutParams(butParam);
        this.nextButton.setVisibility(View.VISIBLE);
        this.nextButton.setClickable(false);
        this.nextButton.setEnabled(false);

        rightButton.setVisibility(View.GONE);
        if (this.markBar != null) {
            this.markBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for the left, back and next buttons, and false for the scroll-to-top button or
     * any other view.
     */
    boolean onButtonClick(View button) {
        if (button == this.scrollTopButton) {
            SoundManager.getInstance()
                    .playSound(1);
            this.scrollView.smoothScrollTo(0, 0);
            return false;
        } else if (button == this.leftButton) {
            SoundManager.getInstance()
                    .playSound(2);
            onHide();
            return true;
        } else if (button == this.backButton) {
            // Only the first click after setupButtons changes the page, because currentIndex no
            // longer equals baseIndex afterwards.
            if (GameState.currentIndex == GameState.baseIndex) {
                SoundManager.getInstance()
                        .playSound(1);

                // Pages wrap in the range 0 to 2, so base 0 goes back to -1, which becomes 2.
                GameState.currentIndex = GameState.baseIndex - 1;
                if (GameState.currentIndex < 0) {
                    GameState.currentIndex = 2;
                }
                GameState.pageChanged = true;
                // The page is hidden only now: GameState sees it closed with the new page set.
                onHide();
            }
            return true;
        } else if (button == this.nextButton) {
            if (GameState.currentIndex == GameState.baseIndex) {
                SoundManager.getInstance()
                        .playSound(1);

                // Base 2 moves forward to 3, which wraps to 0.
                GameState.currentIndex = GameState.baseIndex + 1;
                if (GameState.currentIndex > 2) {
                    GameState.currentIndex = 0;
                }
                GameState.pageChanged = true;
                onHide();
            }
            return true;
        } else if (button == this.scrollTopButton) {
            this.scrollView.smoothScrollTo(0, 0);
            return true;
        }
        return false;
    }

    /**
     * Afterwards rootView is out of adContainer, the filter is hidden, and scrollTopButton is null
     * until it is assigned again.
     */
    void destroyAd() {
        // The field is cleared after destroy(), so a second call skips it.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        this.adContainer.removeView(this.rootView);
        GameActivity.hideFilter();
        hideScrollButton();
    }

    /**
     * The preloaded flag both starts the ad load and is passed to showFilter, together with
     * position and the container params.
     */
    void showAd(boolean preloaded, FrameLayout.LayoutParams container) {
        if (preloaded) {
            loadAd();
        }
        this.adContainer.setVisibility(View.VISIBLE);
        GameActivity.showFilter(preloaded, this.position, container);
    }

    /**
     * rootView must not already have a parent, because ViewGroup.addView rejects such a child;
     * pair each call with destroyAd.
     */
    void attachView() {
        this.adContainer.addView(this.rootView);
        GameActivity.showSurface();
        // the page's scroll-to-top button is found once the page is in the layer
        postScrollToTop();
    }

    /**
     * Leaves scrollTopButton null, so hideAd and updateScrollButtonMargins need a new button
     * before they are called again.
     */
    void hideScrollButton() {
        this.scrollTopButton.setVisibility(View.GONE);
        if (this.scrollTopButton.isShown()) {
            this.scrollTopButton.hide();
        }
        this.scrollTopButton = null;
    }

    /**
     * Sets the alpha of the filter behind the page; position holds its colour (see setMatch).
     */
    public void setPosition(int value) {
        GameActivity.syncOnUiThread(value, this.position);
    }

    void setLeftButtonText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * A null argument leaves that button untouched, so a button hidden earlier stays hidden.
     */
    void setButtonTexts(String left, String center, String right) {
        if (left != null) {
            this.leftButton.setText(left);
            this.leftButton.setVisibility(View.VISIBLE);
        }
        if (center != null) {
            this.centerButton.setText(center);
            this.centerButton.setVisibility(View.VISIBLE);
        }
        if (right != null) {
            this.rightButton.setText(right);
            this.rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the filter colour that showAd and setPosition pass on.
     */
    public void setMatch(int position) {
        this.position = position;
    }

    void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * ToggleFabRunnable runs asynchronously on mainHandler's thread, after any work already queued
     * there.
     */
    void postScrollToTop() {
        GameActivity.mainHandler.post(new ToggleFabRunnable(this));
    }

    void setWidth(int width) {
        this.width = width;
    }

    /**
     * Requires setWidth to have been called for landscape; with width 0 the right margin is only
     * dp15.
     */
    void updateScrollButtonMargins() {
        ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) this.scrollTopButton.getLayoutParams();

        if (GameActivity.isPortraitMode()) {
            buttonParams.rightMargin = 0;
            buttonParams.bottomMargin = this.activity.getResources()
                    .getDimensionPixelSize(R.dimen.dp70);
        } else {
            // Multiplying before dividing keeps integer precision; for example, width 1680 gives
            // 131 * 1680 / 840 = 262 px, and dp15 is added below.
            buttonParams.rightMargin = 131 * this.width / 840;
            buttonParams.bottomMargin =
                    this.activity.getResources()
                            .getDimensionPixelSize(R.dimen.dp15);
        }
        // The dp15 is added in both orientations, so portrait gets a right margin of dp15 rather
        // than 0.
        buttonParams.rightMargin += this.activity.getResources()
                .getDimensionPixelSize(R.dimen.dp15);

        this.scrollTopButton.setLayoutParams(buttonParams);
    }

    void layoutMain(int useWidth) {
        layoutButtons(false, useWidth);
    }

    /**
     * The width parameter shadows the field set by setWidth. hBar and vBar are looked up once and
     * cached, while the buttons are looked up again on every call because their ids depend on
     * orientation and reverse.
     */
    void layoutButtons(boolean reverse, int width) {
        final float scale = GameActivity.scale;

        if (this.mainView == null) {
            this.mainView = this.rootView.findViewById(R.id.mainView);
        }
        int butHeight = this.activity.getResources()
                .getDimensionPixelSize(R.dimen.dp50);
        if (GameActivity.isPortraitMode()) {
            // Portrait width is touchWidth scaled to pixels; the height fills the parent.
            LinearLayout.LayoutParams verLayoutParam = new LinearLayout.LayoutParams((int) (GameActivity.touchWidth * scale), LinearLayout.LayoutParams.MATCH_PARENT);
            this.mainView.setLayoutParams(verLayoutParam);

            this.leftButton = this.rootView.findViewById(R.id.leftBT);
            this.rightButton = this.rootView.findViewById(R.id.rightBT);
            this.centerButton = this.rootView.findViewById(R.id.centerBT);

            // Portrait buttons are 130 units times scale wide (260 px at scale 2) and dp50 high;
            // centerButton may be absent from the layout.
            LinearLayout.LayoutParams butParam = new LinearLayout.LayoutParams((int) (130.0f * scale), butHeight);
            this.leftButton.setLayoutParams(butParam);
            this.rightButton.setLayoutParams(butParam);
            if (this.centerButton != null) {
                this.centerButton.setLayoutParams(butParam);
            }
            if (this.hBar == null) {
                this.hBar = this.rootView.findViewById(R.id.hBar);
            }
            this.hBar.setVisibility(View.VISIBLE);
            if (this.vBar == null) {
                this.vBar = this.rootView.findViewById(R.id.vBar);
            }
            this.vBar.setVisibility(View.GONE);
        } else {
            // Landscape main area takes 704/840 of the width, for example 1408 px of 1680.
            LinearLayout.LayoutParams horLayoutParam =
                    new LinearLayout.LayoutParams(
                            704 * width / 840,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            this.mainView.setLayoutParams(horLayoutParam);

            // With reverse, the bottom view acts as left (onButtonClick's close button) and the
            // top view as right.
            if (reverse) {
                this.rightButton = this.rootView.findViewById(R.id.topBT);
                this.leftButton = this.rootView.findViewById(R.id.bottomBT);
            } else {
                this.leftButton = this.rootView.findViewById(R.id.topBT);
                this.rightButton = this.rootView.findViewById(R.id.bottomBT);
            }
            this.centerButton = this.rootView.findViewById(R.id.middleBT);
            this.markBar = this.rootView.findViewById(R.id.markBT);

            LinearLayout.LayoutParams butParam = new LinearLayout.LayoutParams((int) (135.0f * scale), butHeight);
            this.leftButton.setLayoutParams(butParam);
            this.rightButton.setLayoutParams(butParam);
            // markBar is set without a null check, so landscape layouts must contain markBT.
            this.markBar.setLayoutParams(butParam);
            if (this.centerButton != null) {
                this.centerButton.setLayoutParams(butParam);
            }

            if (this.vBar == null) {
                this.vBar = this.rootView.findViewById(R.id.vBar);
            }
            this.vBar.setVisibility(View.VISIBLE);
            if (this.hBar == null) {
                this.hBar = this.rootView.findViewById(R.id.hBar);
            }
            this.hBar.setVisibility(View.GONE);
        }
    }

    /**
     * anchorView must sit inside a MyScrollView, because the loop climbs parents until it reaches
     * one. For example, an anchor at y 40 inside the scroll view's child at y 300 scrolls to 340.
     */
    void scrollToAnchor() {
        View anchor = this.anchorView;
        if (anchor != null) {
            float posTop;
            if (anchor != null) {
                posTop = 0;
                // sum the offsets of the anchor and its parents up to the scroll view
                do {
                    posTop += anchor.getY();
                    anchor = ((View) anchor.getParent());
                } while (!(anchor instanceof MyScrollView));

                // The float sum is truncated toward zero to whole pixels.
                this.scrollView.scrollTo(0, (int) posTop);
            }
        } else {
            this.scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Stores the fields, builds the layer view, then wires the scroll listener, adds a spacer to
     * the ad placeholder and resolves the anchor id.
     */
    BaseScreenPanel(Activity context, int pos, int type, int anchor) {
        this.position = pos;
        this.activity = context;
        this.type = type;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // the layout is built on the UI thread; wait until it is ready
        this.ready = false;
        // Blocks until ready is true. On the thread that mainHandler serves, the layout is built
        // directly, since a posted task could not run while this waits.
        if (Looper.myLooper() == GameActivity.mainHandler.getLooper()) {
            new InitLayerView(this).run();
        } else {
            GameActivity.mainHandler.post(new InitLayerView(this));
        }
        // Polls every 10 ms; an interrupt is swallowed and the loop keeps waiting.
        while (!this.ready) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }

        // rootView is read only after the wait has ended.
        this.scrollView = this.rootView.findViewById(R.id.scrollView);
        this.scrollView.setScrollListener(this);
        // Starts the deepest-scroll mark at 0 for the new page.
        this.maxScrollY = 0;

        FrameLayout ad_lv = this.rootView.findViewById(R.id.fl_adplaceholder);

        // Inflated with no parent, so the layout root's layout_ attributes are not applied, and
        // addView gives it the placeholder's default params.
        LinearLayout adbar = (LinearLayout) inflater.inflate(R.layout.space, null);
        ad_lv.addView(adbar);

        if (anchor != -1) {
            this.anchorView = rootView.findViewById(anchor);
        } else {
            this.anchorView = null;
        }
    }
}
