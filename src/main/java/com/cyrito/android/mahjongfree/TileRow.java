/*
 * Lays out, animates, hit-tests and draws a short row of menu buttons, holding at most eight items
 * with their sprite ids, rectangles and disabled flags. One of the place, load or set methods
 * fills itemData and positions; their Show variants also call startShow, which arms a four-step
 * fade-in. tick must then be called each frame with true to keep the row open; when the fade
 * finishes, syncPositions registers each rectangle with TileSlots as touch region 21 + i. From
 * then on pickIndex turns hover and press bit masks into a selection, and draw renders the items
 * in the style picked by mode. Mode 1 also needs layoutBounds after loading, to supply the second
 * label per row and the label offsets.
 */
package com.cyrito.android.mahjongfree;

import com.cyrito.android.GameActivity;

public class TileRow {
    /**
     * Per-item sprite ids: slot 0 is the main label, or the normal icon in mode 2. Slots 1 and 2
     * are filled only by mode 2 records and give drawItem its selected and disabled icons.
     */
    int[][] itemData = new int[8][3];
    /**
     * Drawing style read by draw: 0 gives single-label tiles, 1 gives label and value rows for the
     * first groupCount items, and 2 gives framed icon buttons; the register pad in syncPositions
     * also depends on it.
     */
    int mode;
    /**
     * Index of the highlighted item, or -1 for none; changed by pickIndex, select and the reset
     * paths.
     */
    int selected;

    /**
     * Filled by layoutBounds from interleaved pairs: codes holds each row's adjustment code and
     * counts its right-hand label sprite before adjustment.
     */
    int[] codes = new int[8];
    int[] counts = new int[8];
    int groupCount;
    /**
     * Both arrays are stored by reference from layoutBounds, so later changes by the caller show
     * up in the next mode 1 draw.
     */
    int[] offsets;
    boolean[] specialFlags;
    /**
     * Horizontal offsets of the left and right labels from the tile centre, computed by
     * layoutBounds.
     */
    int leftOffset;
    int rightOffset;

    /**
     * Four ints per item in the order x, y, width, height; y already includes the screen offset
     * added when loading.
     */
    int[] positions = new int[32];
    boolean[] disabled = new boolean[8];
    int itemCount;
    boolean active;
    boolean opening;
    boolean closing;
    /**
     * Animation step from 0, fully hidden, to 4, fully shown; updateAlpha turns it into alpha.
     */
    int animStep;
    int alpha;
    /**
     * Shared tile width that layoutBounds divides between the two labels; it is zero after the
     * load methods.
     */
    private int width;
    /**
     * Grows by one per tick while hovering and is reset to 0 otherwise; drawItem uses it for the
     * pulsing fill.
     */
    int pulseCounter;
    /**
     * Counts drawn frames and indexes fadeTable to blink some mode 2 items.
     */
    int tick;
    /**
     * Set from outside and cleared by startShow; the local of the same name in pickIndex shadows
     * it, so pickIndex never writes this field.
     */
    int pressedIndex = -1;

    static ScoreTriple highlightStyle = new ScoreTriple(26, 48, 48, 255, 251, 203, 255);
    static ScoreTriple shadowStyle = new ScoreTriple(44, 16, 16, 0, 0, 0, 195);
    /**
     * Cycled by tick with a period of 30 frames; each entry scales alpha by entry / 255, so at
     * tick 14 the entry 128 turns alpha 255 into 128.
     */
    static final int[] fadeTable = {255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 248, 240, 224, 192, 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 128, 192, 224, 240, 248};

    /**
     * Three-slice tile 50 pixels high: a left cap at x, a middle tiled from x + 37 for w - 74
     * pixels, and a right cap at x + w - 37. For w = 200 the middle spans 126 pixels. Selected
     * uses sprites 91 to 93 instead of 88 to 90, disabled tints grey with 153, and the shadow is
     * drawn only when the tile is fully opaque.
     */
    static void drawTile(DrawCanvas c, int x, int y, int w, int alpha, boolean selected, boolean disabled) {
        if (alpha >= 255) {
            drawShadow(c, x, y, w, 50);
        }
        int spr = selected ? 91 : 88;
        int col = disabled ? 153 : 255;
        int col2 = disabled ? 153 : 255;
        c.drawSpriteColored(spr, x, y, col, col, col2, alpha);
        c.tileSpriteTinted(spr + 1, x + 37, y, w - 74, 50, col, col, col, alpha);
        c.drawSpriteColored(spr + 2, (w + x) - 37, y, col, col2, col, alpha);
    }

    /**
     * Fills the rectangle with the static highlight style at the given alpha.
     */
    static void drawHighlight(DrawCanvas c, int x, int y, int w, int h, int alpha) {
        EffectStack.drawShape(c, highlightStyle, x, y, w, h, alpha);
    }

    /**
     * The shadow is drawn 5 pixels wider and 13 pixels taller than the tile, always at full
     * strength.
     */
    static void drawShadow(DrawCanvas c, int x, int y, int w, int h) {
        EffectStack.drawShapeFlipped(c, shadowStyle, x, y, w + 5, h + 13, 255, 255);
    }

    /**
     * Same shadow as drawShadow with a caller-given alpha, drawn inside the clip pushed by
     * clipDifference, which is popped again before returning.
     */
    static void drawShadowBlended(DrawCanvas c, int x, int y, int w, int h, int alpha) {
        c.clipDifference(x, y, w, h);
        EffectStack.drawShapeFlipped(c, shadowStyle, x, y, w + 5, h + 13, 255, alpha);
        c.popClip();
    }

    static void drawTileWithLabel(DrawCanvas c, int x, int y, int w, int alpha, int label, boolean selected, boolean disabled) {
        drawTileBase(c, x, y, w, alpha, selected, disabled);
        // Labels fade three times faster than the tile. With alpha 191 (step 3) this gives 255 -
        // 64 * 3 = 63; with alpha 127 (step 2) the result is negative and clamps to 0, so labels
        // appear only in the last two steps.
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        int labelX = x + w / 2;
        int labelY = y + 25;
        c.drawSpriteScaled(label, labelX, labelY, tint, tint, tint, labelAlpha, 10);
        // Label 461 gets sprite 485 drawn near the left edge. It moves 4 pixels right when
        // sortMode is 0, and portrait and landscape use different x and y nudges.
        if (label == 461) {
            int dx = GameState.getInstance().sortMode == 0 ? 4 : 0;
            if (GameActivity.isPortraitMode()) {
                c.drawSpriteScaled(485, (x + 29) - 7 + dx, labelY + 1, tint, tint, tint, labelAlpha, 10);
            } else {
                c.drawSpriteScaled(485, (x + 29) - 10 + dx, labelY, tint, tint, tint, labelAlpha, 10);
            }
        }
    }

    /**
     * Draws the plain tile body with two labels placed at the tile centre plus each offset,
     * normally the ones computed by layoutBounds.
     */
    static void drawPairLabels(DrawCanvas c, int x, int y, int w, int leftOffset, int rightOffset, int alpha, int leftLabel, int rightLabel, boolean selected, boolean disabled) {
        drawTileBase(c, x, y, w, alpha, selected, disabled);
        int centerX = (w / 2) + x;
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        int labelY = y + 25;
        c.drawSpriteScaled(leftLabel, centerX + leftOffset, labelY, tint, tint, tint, labelAlpha, 10);
        c.drawSpriteScaled(rightLabel, centerX + rightOffset, labelY, tint, tint, tint, labelAlpha, 10);
    }

    /**
     * Same as drawPairLabels but uses drawTile, whose body matches drawTileBase line for line.
     */
    static void drawPairLabelsTile(DrawCanvas c, int x, int y, int w, int leftOffset, int rightOffset, int alpha, int leftLabel, int rightLabel, boolean selected, boolean disabled) {
        drawTile(c, x, y, w, alpha, selected, disabled);
        int centerX = (w / 2) + x;
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        int labelY = y + 25;
        c.drawSpriteScaled(leftLabel, centerX + leftOffset, labelY, tint, tint, tint, labelAlpha, 10);
        c.drawSpriteScaled(rightLabel, centerX + rightOffset, labelY, tint, tint, tint, labelAlpha, 10);
    }

    /**
     * Draws no tile body, only a shadow shifted down 7 pixels at height 36 and the label. A
     * selected item uses the next sprite id, label + 1, instead of a separate frame.
     */
    static void drawSmallTile(DrawCanvas c, int x, int y, int w, int alpha, int label, boolean selected, boolean disabled) {
        if (alpha >= 255) {
            drawShadow(c, x, y + 7, w, 36);
        }
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        if (selected) {
            c.drawSpriteScaled(label + 1, x + (w / 2), y + 25, tint, tint, tint, labelAlpha, 10);
        } else {
            c.drawSpriteScaled(label, x + (w / 2), y + 25, tint, tint, tint, labelAlpha, 10);
        }
    }

    /**
     * Draws the label at the left at scale 8, then a two-sprite badge at x + 60 and text from
     * GameState.windNames[0] to its right.
     */
    static void drawWindTile(DrawCanvas c, int x, int y, int w, int alpha, int label, boolean selected, boolean disabled) {
        drawTileBase(c, x, y, w, alpha, selected, disabled);
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        int labelY = y + 25;
        c.drawSpriteScaled(label, x + 10, labelY, tint, tint, tint, labelAlpha, 8);
        GameState state = GameState.getInstance();
        // If the current design is found, the badge is tinted like the label. Otherwise it takes a
        // packed 0xRRGGBB colour from setting 34; for 0x336699 that is red 51, green 102, blue
        // 153.
        if (state.findIndex(state.settings.designNo) >= 0) {
            c.drawSpriteScaled(864, x + 60, labelY, tint, tint, tint, labelAlpha, 8);
        } else {
            int color = state.settings.confVals[34];
            c.drawSpriteScaled(864, x + 60, labelY, (color >> 16) & 255, (color >> 8) & 255, color & 255, labelAlpha, 8);
        }
        c.drawSpriteScaled(865, x + 60, labelY, tint, tint, tint, labelAlpha, 8);
        // Font size is switched to 14 for the text and then set to 16, which later text drawing
        // depends on.
        c.setFontSize(14);
        c.drawTextRgb(GameState.windNames[0], x + 66, labelY - 10, tint, tint, 0, labelAlpha);
        c.setFontSize(16);
    }

    /**
     * Uses the shorter outline body and raises the label to y + 18 so it stays centred in the
     * 37-pixel tile.
     */
    static void drawTileWithIcon(DrawCanvas c, int x, int y, int w, int alpha, int label, boolean selected, boolean disabled) {
        drawTileOutline(c, x, y, w, alpha, selected, disabled);
        int labelAlpha = 255 - (255 - alpha) * 3;
        if (labelAlpha < 0) {
            labelAlpha = 0;
        }
        int tint = disabled ? 153 : 255;
        c.drawSpriteScaled(label, x + (w / 2), y + 18, tint, tint, tint, labelAlpha, 10);
    }

    static void drawTileBase(DrawCanvas c, int x, int y, int w, int alpha, boolean selected, boolean disabled) {
        if (alpha >= 255) {
            drawShadow(c, x, y, w, 50);
        }
        int spr = selected ? 91 : 88;
        int col = disabled ? 153 : 255;
        int col2 = disabled ? 153 : 255;
        c.drawSpriteColored(spr, x, y, col, col, col2, alpha);
        c.tileSpriteTinted(spr + 1, x + 37, y, w - 74, 50, col, col, col, alpha);
        c.drawSpriteColored(spr + 2, (w + x) - 37, y, col, col2, col, alpha);
    }

    /**
     * Variant of the tile body that is 37 pixels high, using sprites 676 to 678, or 679 to 681
     * when selected, and a shorter shadow.
     */
    static void drawTileOutline(DrawCanvas c, int x, int y, int w, int alpha, boolean selected, boolean disabled) {
        if (alpha >= 255) {
            drawShadow(c, x, y, w, 37);
        }
        int spr = selected ? 679 : 676;
        int col = disabled ? 153 : 255;
        int col2 = disabled ? 153 : 255;
        c.drawSpriteColored(spr, x, y, col, col, col2, alpha);
        c.tileSpriteTinted(spr + 1, x + 37, y, w - 74, 37, col, col, col, alpha);
        c.drawSpriteColored(spr + 2, (w + x) - 37, y, col, col2, col, alpha);
    }

    /**
     * Vertical stack with the default spacing of 70 pixels between rows.
     */
    void placeTiles(int[] values, int count, int mode, int x, int y, int w, int h, boolean disabled, int align) {
        placeTilesWithGap(values, count, mode, x, y, w, h, disabled, align, 70);
    }

    /**
     * Stacks count items downward from one anchor, all with width w and a fixed height of 49. h
     * only affects vertical anchoring and is not stored.
     */
    void placeTilesWithGap(int[] values, int count, int mode, int x, int y, int w, int h, boolean disabled, int align, int yStep) {
        itemCount = count;
        this.mode = mode;
        this.width = w;
        // The low align bits choose the horizontal anchor: 1 treats x as the right edge and 2 as
        // the centre; any other value leaves x as the left edge.
        switch (BitFieldUtil.extractLowBits(align)) {
            case 1:
                x -= w;
                break;
            case 2:
                x -= w / 2;
                break;
        }
        // The high align bits choose the vertical anchor: 4 treats y as the bottom edge and 8 as
        // the middle; any other value leaves y as the top.
        switch (BitFieldUtil.extractHighBits(align)) {
            case 4:
                y -= h;
                break;
            case 8:
                h /= 2;
                y -= h;
                break;
        }
        // Every row is pushed down by a third of the extra touch height; with a touch height of
        // 960 and a logical height of 900 that is 20 pixels.
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        for (int i = 0; i < count; i++) {
            itemData[i][0] = values[i];
            positions[(i * 4) + 0] = x;
            positions[(i * 4) + 1] = y + yOffset;
            positions[(i * 4) + 2] = w;
            positions[(i * 4) + 3] = 49;
            y += yStep;
        }
    }

    /**
     * In mode 2 each record is eight ints: normal, selected and disabled icons, then x, y, w, h
     * and a nonzero disabled flag. Other modes read four ints per item (sprite, x, y, w), use a
     * fixed height of 49, and leave the disabled flags unchanged.
     */
    void loadTiles(int[] values, int count, int mode, boolean disabled) {
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        itemCount = count;
        width = 0;
        if (mode == 2) {
            for (int i = 0; i < count; i++) {
                int base = i * 8;
                int pBase = i * 4;
                itemData[i][0] = values[base + 0];
                itemData[i][1] = values[base + 1];
                itemData[i][2] = values[base + 2];
                positions[pBase + 0] = values[base + 3];
                positions[pBase + 1] = values[base + 4] + yOffset;
                positions[pBase + 2] = values[base + 5];
                positions[pBase + 3] = values[base + 6];
                boolean d = false;
                if (values[base + 7] != 0) {
                    d = true;
                }
                this.disabled[i] = d;
            }
        } else {
            for (int i = 0; i < count; i++) {
                int base = i * 4;
                itemData[i][0] = values[base + 0];
                positions[(i * 4) + 0] = values[base + 1];
                positions[(i * 4) + 1] = values[base + 2] + yOffset;
                positions[(i * 4) + 2] = values[base + 3];
                positions[(i * 4) + 3] = 49;
            }
        }
        this.mode = mode;
    }

    /**
     * Each row is sprite, x, y, w, h and is anchored on its own by align. In mode 1 the shared
     * width comes from the first row, so an empty array throws there. Stored heights are still
     * fixed at 49.
     */
    void setTiles(int[][] items, int mode, boolean disabled, int align) {
        itemCount = items.length;
        this.mode = mode;
        if (mode == 1) {
            width = items[0][3];
        } else {
            width = 0;
        }
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        for (int i = 0; i < itemCount; i++) {
            int x = items[i][1];
            int y = items[i][2];
            int w = items[i][3];
            int h = items[i][4];
            switch (BitFieldUtil.extractLowBits(align)) {
                case 1:
                    x -= w;
                    break;
                case 2:
                    x -= w / 2;
                    break;
            }
            switch (BitFieldUtil.extractHighBits(align)) {
                case 4:
                    y -= h;
                    break;
                case 8:
                    h /= 2;
                    y -= h;
                    break;
            }
            itemData[i][0] = items[i][0];
            positions[(i * 4) + 0] = x;
            positions[(i * 4) + 1] = y + yOffset;
            positions[(i * 4) + 2] = w;
            positions[(i * 4) + 3] = 49;
        }
    }

    /**
     * Five-int records (sprite, x, y, w, h) keep their given height. In mode 2 no records are
     * read, but itemCount still becomes count.
     */
    void loadSimpleTiles(int[] values, int count, int mode, boolean disabled) {
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        itemCount = count;
        width = 0;
        if (mode != 2) {
            for (int i = 0; i < count; i++) {
                int base = i * 5;
                int pBase = i * 4;
                itemData[i][0] = values[base + 0];
                positions[pBase + 0] = values[base + 1];
                positions[pBase + 1] = values[base + 2] + yOffset;
                positions[pBase + 2] = values[base + 3];
                positions[pBase + 3] = values[base + 4];
            }
        }
        this.mode = mode;
    }

    /**
     * Same layout as placeTiles, followed by startShow.
     */
    void placeAndShowTiles(int[] values, int count, int mode, int x, int y, int w, int h, boolean disabled, int align) {
        placeAndShowTilesWithGap(values, count, mode, x, y, w, h, disabled, align, 70);
    }

    /**
     * Same as placeTilesWithGap, then starts the fade-in.
     */
    void placeAndShowTilesWithGap(int[] values, int count, int mode, int x, int y, int w, int h, boolean disabled, int align, int yStep) {
        itemCount = count;
        this.mode = mode;
        this.width = w;
        switch (BitFieldUtil.extractLowBits(align)) {
            case 1:
                x -= w;
                break;
            case 2:
                x -= w / 2;
                break;
        }
        switch (BitFieldUtil.extractHighBits(align)) {
            case 4:
                y -= h;
                break;
            case 8:
                h /= 2;
                y -= h;
                break;
        }
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        for (int i = 0; i < count; i++) {
            itemData[i][0] = values[i];
            positions[(i * 4) + 0] = x;
            positions[(i * 4) + 1] = y + yOffset;
            positions[(i * 4) + 2] = w;
            positions[(i * 4) + 3] = 49;
            y += yStep;
        }
        startShow();
    }

    /**
     * Same record layouts as loadTiles, then starts the fade-in.
     */
    void loadTilesAndShow(int[] values, int count, int mode, boolean disabled) {
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        itemCount = count;
        width = 0;
        if (mode == 2) {
            for (int i = 0; i < count; i++) {
                int base = i * 8;
                int pBase = i * 4;
                itemData[i][0] = values[base + 0];
                itemData[i][1] = values[base + 1];
                itemData[i][2] = values[base + 2];
                positions[pBase + 0] = values[base + 3];
                positions[pBase + 1] = values[base + 4] + yOffset;
                positions[pBase + 2] = values[base + 5];
                positions[pBase + 3] = values[base + 6];
                boolean d = false;
                if (values[base + 7] != 0) {
                    d = true;
                }
                this.disabled[i] = d;
            }
        } else {
            for (int i = 0; i < count; i++) {
                int base = i * 4;
                itemData[i][0] = values[base + 0];
                positions[(i * 4) + 0] = values[base + 1];
                positions[(i * 4) + 1] = values[base + 2] + yOffset;
                positions[(i * 4) + 2] = values[base + 3];
                positions[(i * 4) + 3] = 49;
            }
        }
        this.mode = mode;
        startShow();
    }

    /**
     * Same as setTiles, then starts the fade-in.
     */
    void setTilesAndShow(int[][] items, int mode, boolean disabled, int align) {
        itemCount = items.length;
        this.mode = mode;
        if (mode == 1) {
            width = items[0][3];
        } else {
            width = 0;
        }
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        for (int i = 0; i < itemCount; i++) {
            int x = items[i][1];
            int y = items[i][2];
            int w = items[i][3];
            int h = items[i][4];
            switch (BitFieldUtil.extractLowBits(align)) {
                case 1:
                    x -= w;
                    break;
                case 2:
                    x -= w / 2;
                    break;
            }
            switch (BitFieldUtil.extractHighBits(align)) {
                case 4:
                    y -= h;
                    break;
                case 8:
                    h /= 2;
                    y -= h;
                    break;
            }
            itemData[i][0] = items[i][0];
            positions[(i * 4) + 0] = x;
            positions[(i * 4) + 1] = y + yOffset;
            positions[(i * 4) + 2] = w;
            positions[(i * 4) + 3] = 49;
        }
        startShow();
    }

    /**
     * Starts the fade-out and drops the touch regions at once. active stays true until tick steps
     * animStep down to 0.
     */
    void close() {
        closing = true;
        opening = false;
        hideItems();
    }

    /**
     * codeData holds (code, right label sprite) pairs. The widest left label (itemData) and widest
     * right label are measured, skipping items 788 and 856. Must run after the items are loaded,
     * and after the shared width is set so the free space can be split.
     */
    void layoutBounds(int[] codeData, int count, boolean[] specialFlags, int[] offsets) {
        DrawCanvas c = DrawCanvas.getInstance();
        int maxLeft = 0;
        int maxRight = 0;
        for (int i = 0; i < count; i++) {
            codes[i] = codeData[i * 2 + 0];
            counts[i] = codeData[i * 2 + 1];
            int leftW = c.getScaledWidth(itemData[i][0]) + 0;
            int rightW = c.getScaledWidth(counts[i]) + 0;
            if (itemData[i][0] != 788 && itemData[i][0] != 856) {
                if (maxLeft < leftW) {
                    maxLeft = leftW;
                }
                if (maxRight < rightW) {
                    maxRight = rightW;
                }
            }
        }
        this.specialFlags = specialFlags;
        this.offsets = offsets;
        this.groupCount = count;
        // Each label's centre sits a third of the free space in from its edge, expressed relative
        // to the tile centre. With width 300, maxLeft 90 and maxRight 60 the gap is 150,
        // leftOffset is 45 + 50 - 150 = -55 and rightOffset is 220 - 150 = 70.
        int gap = (this.width - maxLeft) - maxRight;
        if (gap < 0) {
            gap = 0;
        }
        leftOffset = (maxLeft / 2) + (gap / 3) - (width / 2);
        rightOffset = ((width - (gap / 3)) - (maxRight / 2)) - (width / 2);
    }

    void enableItem(int index) {
        disabled[index] = false;
    }

    /**
     * Same as loadSimpleTiles, then starts the fade-in.
     */
    void loadSimpleTilesAndShow(int[] values, int count, int mode, boolean disabled) {
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        itemCount = count;
        width = 0;
        if (mode != 2) {
            for (int i = 0; i < count; i++) {
                int base = i * 5;
                int pBase = i * 4;
                itemData[i][0] = values[base + 0];
                positions[pBase + 0] = values[base + 1];
                positions[pBase + 1] = values[base + 2] + yOffset;
                positions[pBase + 2] = values[base + 3];
                positions[pBase + 3] = values[base + 4];
            }
        }
        this.mode = mode;
        startShow();
    }

    void setPressedIndex(int index) {
        pressedIndex = index;
    }

    /**
     * Registers each item as touch region 21 + i, grown by 10 pixels on every side except in mode
     * 2. A mode 0 tile at 100, 200 with size 300 x 49 becomes 90, 190 with size 320 x 69. tick
     * calls this when the fade-in ends, with reset true to clear the selection.
     */
    void syncPositions(boolean reset) {
        int pad = mode == 2 ? 0 : 10;
        TileSlots slots = TileSlots.getInstance();
        for (int i = 0; i < itemCount; i++) {
            int x = positions[(i * 4) + 0] - pad;
            int y = positions[(i * 4) + 1] - pad;
            int w = positions[(i * 4) + 2] + (pad * 2);
            int h = positions[(i * 4) + 3] + (pad * 2);
            slots.setRegion(i + 21, x, y, w, h);
        }
        if (reset) {
            selected = -1;
        }
    }

    /**
     * Clears the item's disabled flag before selecting it, so the highlight never lands on a
     * greyed item.
     */
    void select(int index) {
        enableItem(index);
        selected = index;
    }

    /**
     * Step 1 gives alpha 63 straight away. tick restarts at 0 so blinking begins at the start of
     * fadeTable.
     */
    void startShow() {
        opening = true;
        closing = false;
        animStep = 1;
        active = true;
        updateAlpha();
        tick = 0;
        pressedIndex = -1;
    }

    /**
     * Reads eight-int records and moves the first current item whose main sprite matches the
     * record's first int to the record's rectangle. Records with no match are ignored, and icons
     * and disabled flags are left alone.
     */
    void updateItems(int[] data) {
        int yOffset = (GameActivity.touchHeight - GameActivity.logicalHeight) / 3;
        for (int i = 0; i < data.length / 8; i++) {
            int base = i * 8;
            for (int j = 0; j < itemCount; j++) {
                if (itemData[j][0] == data[base]) {
                    positions[(j * 4) + 0] = data[base + 3];
                    positions[(j * 4) + 1] = data[base + 4] + yOffset;
                    positions[(j * 4) + 2] = data[base + 5];
                    positions[(j * 4) + 3] = data[base + 6];
                    break;
                }
            }
        }
    }

    /**
     * Replaces the icons and disabled flag of one item from the eight-int record at index * 8,
     * keeping its rectangle.
     */
    void setItem(int[] data, int index) {
        int base = index * 8;
        itemData[index][0] = data[base + 0];
        itemData[index][1] = data[base + 1];
        itemData[index][2] = data[base + 2];
        disabled[index] = data[base + 7] != 0;
    }

    /**
     * bitmask holds hover bits and updateMask press bits, with item i at bit 21 + i; if several
     * bits are set, the highest index wins. Returns the pressed index only for an enabled item,
     * and -1 for hover, during animation, or for a disabled press.
     */
    int pickIndex(int bitmask, int updateMask) {
        if (this.opening | this.closing) {
            return -1;
        }
        // item bits start at 1 << 21, matching the slot regions i + 21
        int bit = 2097152;
        // Hover moves the selection onto an enabled hovered item, while no hover clears it.
        int overIndex = -1;
        int pressedIndex = -1;
        for (int i = 0; i < itemCount; i++) {
            if ((bitmask & bit) != 0) {
                overIndex = i;
            }
            if ((updateMask & bit) != 0) {
                pressedIndex = i;
            }
            bit <<= 1;
        }
        if (pressedIndex < 0) {
            // hover only
            if (overIndex != -1) {
                if (selected != overIndex && !disabled[overIndex]) {
                    selected = overIndex;
                }
            } else {
                selected = overIndex;
            }
            return -1;
        }
        if (pressedIndex != -1) {
            if (disabled[pressedIndex]) {
                return -1;
            }
            if (selected != pressedIndex) {
                selected = pressedIndex;
            }
            return selected;
        }
        selected = -1;
        return -1;
    }

    /**
     * Linear ramp over four steps: steps 1, 2 and 3 give 63, 127 and 191, and step 4 or above
     * gives 255.
     */
    void updateAlpha() {
        if (animStep < 4) {
            alpha = (animStep * 255) / 4;
        } else {
            alpha = 255;
        }
    }

    /**
     * True only while the fade-out is still running; once tick finishes it, closing is false and
     * this returns false.
     */
    boolean isClosed() {
        return closing && active;
    }

    boolean isOpening() {
        return opening;
    }

    void clearSelection() {
        selected = -1;
    }

    /**
     * Removes touch regions 21 up to 21 + itemCount - 1 so hidden items cannot be hit.
     */
    void hideItems() {
        TileSlots slots = TileSlots.getInstance();
        for (int i = 0; i < itemCount; i++) {
            slots.clearRegion(i + 21);
        }
    }

    /**
     * Stops at once without changing animStep, alpha, the selection or the touch regions.
     */
    void reset() {
        opening = false;
        closing = false;
        active = false;
    }

    /**
     * Nothing is drawn while inactive or fully transparent, so tick, and with it the blink phase,
     * advances only on visible frames.
     */
    void draw(DrawCanvas c, boolean flagA, boolean flagB) {
        if (!active) {
            return;
        }
        if (alpha <= 0) {
            return;
        }

        tick++;
        int i;
        if (mode == 0) {
            for (i = 0; i < itemCount; i++) {
                int pBase = i * 4;
                // Items with the 37-pixel height use the outline body, and a final 644 item is
                // drawn as the small tile. Item 1168 without the bonus is drawn unselected and
                // disabled with the same sprite as both labels.
                if (positions[pBase + 3] == 37) {
                    drawTileWithIcon(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], alpha, itemData[i][0], i == selected, disabled[i]);
                } else if (i == itemCount - 1 && itemData[i][0] == 644) {
                    drawSmallTile(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], alpha, itemData[i][0], i == selected, disabled[i]);
                } else if (itemData[i][0] == 1168 && !GameState.isKanBonus()) {
                    int pBase2 = i * 4;
                    drawPairLabelsTile(c, positions[pBase2 + 0], positions[pBase2 + 1], positions[pBase2 + 2], leftOffset, rightOffset, alpha, itemData[i][0], itemData[i][0], false, true);
                } else {
                    int pBase2 = i * 4;
                    drawTileWithLabel(c, positions[pBase2 + 0], positions[pBase2 + 1], positions[pBase2 + 2], alpha, itemData[i][0], i == selected, disabled[i]);
                }
            }
            return;
        }
        if (mode == 1) {
            for (i = 0; i < groupCount; i++) {
                int wind = codes[i];
                int relativeWind = counts[i];
                // If bit 0x80 of the code is set, its low seven bits index specialFlags and a true
                // flag adds 1 to the right label sprite; otherwise the low four bits pick an
                // amount from offsets. For example, code 0x05 adds offsets[5].
                if ((wind & 128) != 0) {
                    if (!specialFlags[wind & 127]) {
                        // no adjust
                    } else {
                        relativeWind++;
                    }
                } else {
                    relativeWind += offsets[wind & 15];
                }
                int pBase = i * 4;
                // Item 476 is forced unselected and disabled when the count rule is on outside
                // replay, and item 400 gets the wind layout.
                if (GameState.isTobiCount() && !GameActivity.replayMode && itemData[i][0] == 476) {
                    drawPairLabelsTile(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], leftOffset, rightOffset, alpha, itemData[i][0], relativeWind, false, true);
                } else if (itemData[i][0] == 400) {
                    drawWindTile(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], alpha, itemData[i][0], i == selected, disabled[i]);
                } else {
                    drawPairLabels(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], leftOffset, rightOffset, alpha, itemData[i][0], relativeWind, i == selected, disabled[i]);
                }
            }
            // Items past the labelled rows are drawn as ordinary single-label tiles.
            for (i = groupCount; i < itemCount; i++) {
                int pBase = i * 4;
                drawTileWithLabel(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], alpha, itemData[i][0], i == selected, disabled[i]);
            }
            return;
        }
        if (mode == 2) {
            for (i = 0; i < itemCount; i++) {
                // flagA chooses which of 592 and 555 is shown: when it is true, 592 is drawn and
                // 555 hidden, and when it is false, the reverse. An unselected 592, or an
                // unselected 555 when flagB is set, blinks through fadeTable.
                if ((flagA || itemData[i][0] != 592) && (!flagA || itemData[i][0] != 555)) {
                    int pBase = i * 4;
                    boolean selectedPulse = i == selected;
                    if (!selectedPulse && (itemData[i][0] == 592 || (itemData[i][0] == 555 && flagB))) {
                        int a = alpha * fadeTable[tick % fadeTable.length] / 255;
                        drawItem(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], positions[pBase + 3], a, itemData[i], selectedPulse, disabled[i], pulseCounter);
                    } else {
                        drawItem(c, positions[pBase + 0], positions[pBase + 1], positions[pBase + 2], positions[pBase + 3], alpha, itemData[i], selectedPulse, disabled[i], pulseCounter);
                    }
                }
            }
        }
    }

    /**
     * Nine-slice frame from sprites spr to spr + 8 in row order, with 20-pixel corners. When h is
     * under 20, the top row is drawn h pixels high, the middle row is skipped and the bottom row
     * still starts at bottom - 20. col is used as both the grey tint and the alpha.
     */
    void drawFrame(DrawCanvas c, int spr, int x, int y, int w, int h, int col) {
        int right = x + w;
        int bottom = y + h;
        if (h < 20) {
            c.tileSpriteTinted(spr, x, y, 20, h, col, col, col, col);
            c.tileSpriteTinted(spr + 1, x + 20, y, w - 40, h, col, col, col, col);
            c.tileSpriteTinted(spr + 2, right - 20, y, 20, h, col, col, col, col);
        } else {
            c.drawSpriteColored(spr, x, y, col, col, col, col);
            c.tileSpriteTinted(spr + 1, x + 20, y, w - 40, 20, col, col, col, col);
            c.drawSpriteColored(spr + 2, right - 20, y, col, col, col, col);
            c.tileSpriteTinted(spr + 3, x, y + 20, 20, h - 40, col, col, col, col);
            c.tileSpriteTinted(spr + 4, x + 20, y + 20, w - 40, h - 40, col, col, col, col);
            c.tileSpriteTinted(spr + 5, right - 20, y + 20, 20, h - 40, col, col, col, col);
        }
        c.drawSpriteColored(spr + 6, x, bottom - 20, col, col, col, col);
        c.tileSpriteTinted(spr + 7, x + 20, bottom - 20, w - 40, 20, col, col, col, col);
        c.drawSpriteColored(spr + 8, right - 20, bottom - 20, col, col, col, col);
    }

    int getPressedIndex() {
        return pressedIndex;
    }

    int getSelected() {
        return selected;
    }

    /**
     * Drops the mode 1 label rows, hides the row without animating and re-enables all eight slots.
     */
    void clear() {
        groupCount = 0;
        active = false;
        for (int i = 0; i < 8; i++) {
            disabled[i] = false;
        }
        selected = -1;
    }

    boolean isShowing() {
        return active && alpha > 0;
    }

    /**
     * hovering tells whether the row should be visible. Idle rows not fully open start opening,
     * while a visible row starts closing as soon as hovering is false, so callers must keep
     * passing true after startShow.
     */
    void tick(boolean hovering) {
        if (!hovering && !active) {
            return;
        }
        if (hovering) {
            if (!closing && !opening && animStep != 4) {
                active = true;
                opening = true;
            }
            pulseCounter++;
        } else {
            if (!closing && animStep != 0) {
                hideItems();
                opening = false;
                closing = true;
            }
            pulseCounter = 0;
        }
        // Touch regions come back only at step 4, when alpha reaches 255; pickIndex also ignores
        // input while opening or closing.
        if (opening) {
            animStep++;
            if (animStep >= 4) {
                opening = false;
                syncPositions(true);
            }
            updateAlpha();
        }
        if (closing) {
            animStep--;
            // Reaching step 0 ends the fade-out and deactivates the row, so draw stops and the
            // selection clears.
            if (animStep <= 0) {
                closing = false;
                active = false;
                selected = -1;
            }
            updateAlpha();
        }
    }

    /**
     * Disabled items use icon slot 2 and the 579 frame, selected ones slot 1 and 559, and others
     * slot 0 and 539. An icon id of 0 or below draws the frame alone.
     */
    void drawItem(DrawCanvas c, int x, int y, int w, int h, int alpha, int[] item, boolean selected, boolean disabled, int pulse) {
        int icon;
        int framePart;
        if (disabled) {
            icon = item[2];
            framePart = 579;
        } else {
            if (!disabled) {
                // The grey fill inside the frame follows a triangle wave over 16 pulses, scaled to
                // 0 to 128. Pulse 5 gives 10, then 80; pulse 12 gives 24, folded to 8, then 64.
                // Blinking items scale the fill's alpha by the current alpha.
                int pulsePhase = pulse % 16;
                int pulseShade = pulsePhase * 2;
                if (pulseShade > 16) {
                    pulseShade = 32 - pulseShade;
                }
                pulseShade = (pulseShade * 128) / 16;
                int shadeAlpha = pulseShade;
                if (!selected && (item[0] == 592 || item[0] == 555)) {
                    shadeAlpha = (pulseShade * alpha) / 255;
                }
                c.fillRectScaled(x + 9, y + 9, w - 18, h - 18, pulseShade, pulseShade, pulseShade, shadeAlpha);
            }
            if (selected) {
                icon = item[1];
                framePart = 559;
            } else {
                icon = item[0];
                framePart = 539;
            }
        }
        drawFrame(c, framePart, x, y, w, h, alpha);
        if (icon > 0) {
            // While fading, the icon's colour is scaled with alpha as well, so it darkens as well
            // as turning transparent.
            if (alpha < 255) {
                c.drawSpriteScaled(icon, x + (w / 2), y + (h / 2), alpha, alpha, alpha, alpha, 10);
            } else {
                c.drawSpriteScaled(icon, x + (w / 2), y + (h / 2), 255, 255, 255, 255, 10);
            }
        }
    }
}
