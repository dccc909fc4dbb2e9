/*
 * Shows a notice screen on sequence 73 that GameState puts into link, sync or message mode. Load
 * resets the notice, sets attribute 21 of item 4 to 0 and records that the notice was shown. On
 * confirm with no network, only a toast command is sent to the host. With a network, sync and
 * message modes record a sync id and time, and link mode opens a link chosen by locale. onRender
 * picks the text to show, falling back to fixed texts when none is set.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.android.wrapper.NativeUtils;

public final class NoticeScreen extends SceneNode {
    public NoticeScreen()
    {
        super.startSequence(73, 0);
    }

    @Override
    public final void load()
    {
        super.load();
        GameState.resetNotice();
        currentSequence.setItemPosition(4, 21, 0);
        GameState.noticeShown = true;
    }

    @Override
    public final void onUpdate()
    {
        if(GameState.linkMode)
            currentSequence.setItemPosition(7, 6, 201);
        // This check comes after the link label, so sync or message mode wins when more than one
        // mode is set.
        if(GameState.syncMode || GameState.messageMode)
            currentSequence.setItemPosition(7, 6, 354);
        int i = Clock2.getState();
        try
        {
            switch(i)
            {
            default:
                break;

            case 18: // '\022'
            case 5: // '\005'
            case 11: // '\013'
            case 19: // '\023'
                if(!GameState.isNetworkAvailable())
                {
                    String s = new StringBuffer("Show_Toast_ ").append(GameState.getText(2376)).toString();
                    Clock2.host.sendCommand(s);
                } else
                {
                    if(GameState.syncMode || GameState.messageMode)
                    {
                        GameState.syncId = SettingsStore.getSyncId();
                        GameState.syncTime = Clock.getTime();
                    }
                    if(GameState.linkMode)
                    {
                        // The country property is kept only when it equals "BR". Otherwise the
                        // full locale is used, and "en" is used when that is null.
                        String s2 = System.getProperty("microedition.locale.country");
                        if(!"BR".equals(s2))
                            s2 = System.getProperty("microedition.locale");
                        Clock2.openLink(NativeUtils.forLocale(s2 != null ? s2 : "en"));
                    }
                }
                break;
            }
        }
        catch(Exception exception) { }
    }

    @Override
    public final void onRender()
    {
        if(GameState.messageMode && GameState.message != null)
            GameState.noticeText = GameState.message.toString();
        // An empty or missing text falls back to 2642 in link mode and to 2643 otherwise.
        if(GameState.noticeText == null || GameState.noticeText.equals(""))
            if(GameState.linkMode)
                GameState.noticeText = GameState.getText(2642);
            else
                GameState.noticeText = GameState.getText(2643);
        // The prepared text is written back into GameState.noticeText, so the next render starts
        // from the already prepared string.
        GameState.noticeText = GameState.prepareText(GameState.noticeText);
        currentSequence.setTextWrapped(GameState.noticeText, 4, 0, 0);
    }
}
