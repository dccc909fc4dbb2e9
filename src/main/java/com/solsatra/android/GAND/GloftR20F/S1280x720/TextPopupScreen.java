package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Text popup with three names that can be tapped; each name gets a highlight widget and an
 * underline.
 */
public final class TextPopupScreen extends SceneNode implements Marker{

    private static int gridCols = 3;
    private static int gridRows = 3;
    private static int coordCount = 0;
    /**
     * coords holds gridRows triples of x, y and width, one triple per highlight.
     */
    private static int[] coords = new int[TextPopupScreen.gridCols * TextPopupScreen.gridRows];
    private static String cachedText = "";
    private boolean awaitingRetry;

    public TextPopupScreen(){
        awaitingRetry = false;

        // start the screen with id 107
        super.startSequence(107, 0);
    }

    // --- layoutHighlights ---
    // finds the line of the formatted text that holds the needle,
    // places widget id over the needle and stores x, y and width in coords
    //
    // param shape = line layout data of the text block
    // param id = widget that is moved over the needle
    // param text = the formatted string
    // param needle = substring to locate and measure
    private static void layoutHighlights(short[] shape, int id, String text, String needle){
        // A needle missing from the text adds no triple, which leaves later triples shifted.
        int pos = text.indexOf(needle);
        if(pos != -1){

            // screenId 17 uses a mirrored layout
            int rewardScreen = GameState.screenId == 17 ? 1 : 0;

            int screen = GameState.screenId;

            // read layout metrics from the text widget
            short baseX = WidgetUtil.getElementShort(107, 10, 2);
            short baseY = WidgetUtil.getElementShort(107, 10, 3);
            short elemId = WidgetUtil.getElementShort(107, 10, 7);

            // text block width
            short textW = WidgetUtil.getElementShort(107, 10, 5);

            // flag index; bit 0 means centred text
            short centerFlag = WidgetUtil.getElementShort(107, 10, 9);
            int extent = baseX + textW;

            // get number of text lines and line height
            int lineCount = TextMetrics.getLineCount(shape);
            // Line pitch is the glyph height plus the line offset, scaled the same way as the
            // measured widths.
            int lineByte = GameState.fonts[elemId].getFontHeight() + GameState.fonts[elemId].getLineGap();

            for(int i = 0; i < lineCount; i++){

                // get the start offset of line i
                int start = TextMetrics.getLineStart(shape, i);

                // get the length of line i
                int lineLen = TextMetrics.getLineLength(shape, i);
                int posInLine = TextMetrics.getLineWidth(shape, i);

                // offset of the needle from the start of this line
                int delta = pos - start;
                // Only the line holding the start of the needle is used; a needle that wraps is
                // measured as if it fit on that line.
                if(delta >= 0 && delta < lineLen){

                    // measure the text in front of the needle
                    GameState.fonts[elemId].measureString(text.substring(start, pos));

                    // get pixel width of that prefix text
                    int prefixPx = (int)(TextMetrics.getMaxLineWidth() * GameState.elementScale[elemId] / Clock.density);

                    // measure the needle itself
                    GameState.fonts[elemId].measureString(needle);

                    // get pixel width of the needle
                    int highlightPx = (int)(TextMetrics.getMaxLineWidth() * GameState.elementScale[elemId] / Clock.density);

                    // calculate pixel X: base position + prefix width
                    int pixX = baseX + prefixPx;

                    // calculate pixel Y: base position + vertical offset of line i
                    int pixY = baseY + (int)(lineByte * (GameState.elementScale[elemId] / Clock.density)) * i;

                    // bit 0 of the flag means "center the text horizontally"
                    if((UiTables.anchors[centerFlag] & 1) != 0){

                        // centering offset: (width of text block - width of this line) / 2
                        int centering = textW - (int)(posInLine * (GameState.elementScale[elemId] / Clock.density)) >> 1;
                        pixX += centering;
                    }

                    // mirror the position for the mirrored layout
                    if(rewardScreen != 0){
                        // With baseX 100 and width 400, pixX 150 mirrors to 450.
                        pixX = extent - pixX + baseX;
                    }

                    // mirrored layout: the widget ends at pixX
                    if(rewardScreen != 0){
                        // In the mirrored layout pixX marks the right end, so the widget starts
                        // one word width to its left.
                        WidgetUtil.setElementValueAt(107, id, 2, pixX - highlightPx - 10);
                    } else {
                        // shift left by 10 to leave a margin before the word
                        WidgetUtil.setElementValueAt(107, id, 2, pixX - 10);
                    }

                    // set the vertical position of the highlight
                    WidgetUtil.setElementValueAt(107, id, 3, pixY);

                    // set the width of the highlight widget: word width + 20px margin
                    WidgetUtil.setElementValueAt(107, id, 5, highlightPx + 20);
                    // Each matching line writes three ints; more than three matches in total
                    // overflow coords.
                    coords[coordCount++] = pixX;
                    // The underline y is one glyph height below the line top, plus 2 pixels.
                    coords[coordCount++] = pixY + (int)(GameState.fonts[elemId].getFontHeight() * (GameState.elementScale[elemId] / Clock.density)) + 2;

                    // store the width, negative for the mirrored layout
                    if(rewardScreen != 0){
                        // The negative width lets the underline run leftward from pixX in the
                        // mirrored layout.
                        coords[coordCount++] = -highlightPx;
                    } else {
                        coords[coordCount++] = highlightPx;
                    }
                }
            }
        }
        return;
    }

    // --- replaceCharBefore ---
    // replaces the character in front of find with "1"
    private static String replaceCharBefore(String text, String find){
        int pos = text.indexOf(find);
        if(pos != -1) {
            // pos must be at least 1; a needle at the start of the text makes substring throw.
            String before = text.substring(0, pos - 1);
            String after = text.substring(pos);
            // The int 1 is joined as the character "1", replacing the one character in front of
            // find.
            text = before + 1 + after;
        }
        return text;
    }

    // --- load ---
    // formats the text and calls layoutHighlights 3 times
    @Override
    public final void load(){
        // coords is static, so it is cleared before the three layout calls fill it again.
        coordCount = 0;
        String nameA = GameState.getText(2148);
        String nameB = GameState.getText(2049);
        String nameC = GameState.getText(3742);

        // unmodified texts to search for
        String findA = GameState.getText(2148);
        String findB = GameState.getText(2049);
        String findC = GameState.getText(3742);

        boolean largeScreen = Clock.version >= 13 && GameState.getCountry().equals("US");

        boolean ultra = Clock.version < 16 || !GameState.isLargeScreen();

        // --- line break handling, depending on variant and screenId ---
        if(largeScreen || !ultra){

            if(GameState.screenId == 3 || GameState.screenId == 4 || GameState.screenId == 5 || GameState.screenId == 16){
                nameA = "\n" + nameA;
            }
            if(GameState.screenId == 21){
                nameB = "\n" + nameB;
            }
            if(GameState.screenId == 2 || GameState.screenId == 12){
                nameC = "\n" + nameC;
            }
        } else {

            if(GameState.screenId == 21){
                nameB = "\n" + nameB;
            }
            if(GameState.screenId == 3 || GameState.screenId == 1 || GameState.screenId == 4){
                nameC = "\n" + nameC;
            }
        }

        // --- build the final formatted string ---
        String formatted;
        // Both branches pick from the same two templates; "16" or "13" fills the first slot of
        // 3749.
        if(GameState.dialogText != null){

            if(!largeScreen){

                if(!ultra){
                    formatted = GameState.formatText(GameState.getText(3749), new String[]{
                        "16", nameA, nameB, nameC});
                } else {

                    // plain format without a number
                    formatted = GameState.formatText(GameState.getText(3750), new String[]{
                        nameA, nameB, nameC});
                }
            } else {

                formatted = GameState.formatText(GameState.getText(3749), new String[]{
                    "13", nameA, nameB, nameC});
            }
        } else {

            if (!largeScreen && !ultra) {
                formatted = GameState.formatText(GameState.getText(3749), new String[]{
                    "16", nameA, nameB, nameC});
            } else {

                formatted = GameState.formatText(GameState.getText(3749), new String[]{
                    "13", nameA, nameB, nameC});
            }
        }

        // cache the formatted string for onRender to reuse
        cachedText = formatted;

        // --- read metrics from the text display widget ---
        short elemId = WidgetUtil.getElementShort(107, 10, 7);

        short textWd = WidgetUtil.getElementShort(107, 10, 5);

        short textHt = WidgetUtil.getElementShort(107, 10, 6);

        // --- layout the formatted text ---
        short[] shapeData = GameState.fonts[elemId].wrapTextScaled(formatted, textWd, textHt, GameState.elementScale[elemId] / Clock.density);

        // place the three highlight widgets
        layoutHighlights(shapeData, 33, formatted, findA);
        layoutHighlights(shapeData, 34, formatted, findB);
        layoutHighlights(shapeData, 35, formatted, findC);

        // call parent load
        super.load();

        awaitingRetry = false;

        if(GameState.gameMode != 30){
            GameState.resetGame();
        }
        // Entered back from the text entry (gameMode 30), the game mode before it is given back.
        if(GameState.gameMode == 30){
            GameState.gameMode = NameEntryScreen.modeBefore;
        }

        currentSequence.setItemVisible(28, false);
        for(int i = 27; i <= 32; i++){
            currentSequence.setItemVisible(i, false);
        }

        currentSequence.setItemPosition(13, 6, 277);
        currentSequence.setItemPosition(13, 8, 277);
        currentSequence.setItemPosition(13, 10, 277);
    }

    // --- onUpdate ---
    @Override
    public final void onUpdate(){
        InputEvent event = currentSequence.focused;
        int inputId = event == null ? -1 : event.id;

        // remember which of the items 33-35 is touched (event type 1)
        if(event != null){
            if(event.type == 1){

                if(inputId >= 33 && inputId <= 35){
                    GameFlags.selectedItem = inputId;
                } else {
                    GameFlags.selectedItem = -1;
                }
            } else {
                GameFlags.selectedItem = -1;
            }
        } else {
            GameFlags.selectedItem = -1;
        }

        int timerStatus = Clock2.getState();

        // The back key goes to 5, as the check for it in the action branch below means: a back
        // press never reaches that branch, which only the confirm keys enter.
        if(timerStatus == 19){
            GameState.changeState(5);
        }

        if(timerStatus != 18 && timerStatus != 5 && timerStatus != 11){
            // no action press this frame
        } else {

            // item 16: mode 5, state 30
            if(inputId == 16){
                GameState.mode = 5;
                GameState.changeState(30);

                GameState.returnScreen = 44;
            }

            // item 20: mode 6, state 30
            if(inputId == 20){
                GameState.mode = 6;
                GameState.changeState(30);
                GameState.returnScreen = 44;
            }

            // item 22: switch item 13 values and enable item 12
            if(inputId == 22){
                currentSequence.setItemPosition(13, 10, 264);
                currentSequence.setItemPosition(13, 6, 276);
                currentSequence.setItemPosition(13, 8, 264);
                awaitingRetry = true;
            }

            // item 12, only after item 22 was pressed
            if(inputId == 12){
                // Item 12 only acts after item 22 has set awaitingRetry in this screen's lifetime.
                if(awaitingRetry){
                    // Both user fields must be non-empty before the name is saved.
                    if(!GameFlags.userA.equals("") && !GameFlags.userB.equals("")){

                        GameState.saveName();
                        GameState.resetGame();
                        GameState.changeState(5);

                    } else {
                        // both user fields are needed: show text 3723
                        currentSequence.setItemPosition(11, 8, 3723);
                        currentSequence.setItemPosition(11, 11, 6);
                    }
                }
            }

            // The back key is taken before this branch (above).
            if(timerStatus == 19){
                GameState.changeState(5);
            }

            // items 33-35 select one of three values
            if(inputId == 33){
                GameState.selectedIndex = GameFlags.getScoreA();
            } else if(inputId == 34){
                GameState.selectedIndex = GameFlags.getScoreB();
            } else if(inputId == 35){
                GameState.selectedIndex = GameFlags.getScoreC();
            }

            GameState.lastTick = Clock2.nowMillis();
        }
    }

    // --- onRender ---
    // renders the user fields, the formatted text and the underlines
    @Override
    public final void onRender(){
        currentSequence.setText(GameFlags.userA, 23);

        currentSequence.setText(GameFlags.userB, 24);

        // skipped on these two device models
        if(GameState.getName(GameState.labelId).length() != 0 &&
            !GameState.getModel().equals("GT-P5110") &&
            !GameState.getModel().equals("HTC ONE X")){

            GameState.addElement(GameState.buttonA, 107, 26, -1, 0, 0, 100);
        }

        // rebuild the search texts the same way as in load
        String strA = GameState.getText(2148);
        String strB = GameState.getText(2049);
        String strC = GameState.getText(3742);
        String text = cachedText;

        boolean largeScreen = Clock.version >= 13 && GameState.getCountry().equals("US");

        boolean ultra = Clock.version < 16 || !GameState.isLargeScreen();

        if(largeScreen || !ultra){
            if(GameState.screenId == 3 || GameState.screenId == 4 || GameState.screenId == 5 || GameState.screenId == 16){
                strA = "\n" + strA;
            }
            if(GameState.screenId == 21){
                strB = "\n" + strB;
            }
            if(GameState.screenId == 2 || GameState.screenId == 12){
                strC = "\n" + strC;
            }
        } else {
            if(GameState.screenId == 21){
                strB = "\n" + strB;
            }
            if(GameState.screenId == 3 || GameState.screenId == 1 || GameState.screenId == 4){
                strC = "\n" + strC;
            }
        }

        // mark the selected text
        if(GameFlags.selectedItem == 33){
            text = replaceCharBefore(text, strA);
        } else if(GameFlags.selectedItem == 34){
            text = replaceCharBefore(text, strB);
        } else if(GameFlags.selectedItem == 35){
            text = replaceCharBefore(text, strC);
        }

        WidgetUtil.drawLabelCentered(text, 107, 10, 0, 0);

        // draw a line under each stored highlight (x, y, width)
        for(int i = 0; i < gridRows; i++){
            int idx = gridCols * i;

            Graphics.setColor(0);

            int[] pts = coords;
            int next = idx + 1;
            Graphics.drawSegment(pts[idx], coords[next], coords[next + 1], 2.0f);
        }
    }
}
