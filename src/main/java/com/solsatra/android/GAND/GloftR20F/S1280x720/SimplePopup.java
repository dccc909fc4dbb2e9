/*
 * Asks for push notification consent on sequence 70, setting item 5 to text 2156, the buttons to
 * 2052 and 2051 and the title to text 2062. Any confirm applies GameState.pushEnabled to
 * PushHelper, saves settings, finishes with pop_id 96 and goes to state 5. Only item 10 turns push
 * on and sets result 1. Back turns push off with result 0.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.push.PushHelper;

public final class SimplePopup extends SceneNode {
    public SimplePopup()
    {
        super.startSequence(70, 0);
    }

    @Override
    public final void load()
    {
        super.load();
        currentSequence.setItemPosition(5, 8, 2156);
        currentSequence.setItemVisible(5, true);
        currentSequence.setItemPosition(8, 6, 2052);
        currentSequence.setItemPosition(11, 6, 2051);
    }

    @Override
    public final void onUpdate()
    {
        switch(Clock2.getState())
        {
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
            int i = -1;
            if(currentSequence.focused != null)
                i = currentSequence.focused.id;
            // Other focused items also close the popup, but leave pushEnabled as it was and set no
            // pop_result.
            if(i == 10)
            {
                GameState.pushEnabled = true;
                putIntAttribute("pop_result", 1);
            }
            PushHelper.setPushEnabled(GameState.pushEnabled);
            putIntAttribute("pop_id", 96);
            putBooleanAttribute("finish", true);
            GameState.saveSettings(true);
            GameState.changeState(5);
            break;

        case 19: // '\023'
            // Back always turns push off, even if it was on before.
            GameState.pushEnabled = false;
            putIntAttribute("pop_result", 0);
            PushHelper.setPushEnabled(GameState.pushEnabled);
            putIntAttribute("pop_id", 96);
            putBooleanAttribute("finish", true);
            GameState.saveSettings(true);
            GameState.changeState(5);
            break;
        }
    }

    @Override
    public final void onRender()
    {
        String s = GameState.getText(2062);
        currentSequence.setText(s, 2);
    }
}
