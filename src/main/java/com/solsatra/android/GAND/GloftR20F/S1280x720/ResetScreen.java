/*
 * Asks for confirmation on sequence 78: a confirm (codes 5, 11, 18) clears CacheHolder, the
 * my-team saves and the custom keys, then closes. Back (code 19) closes without clearing anything.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ResetScreen extends SceneNode {
    public ResetScreen()
    {
        super.startSequence(78, 0);
    }

    @Override
    public final void load()
    {
        super.load();
    }

    @Override
    public final void onUpdate()
    {
        switch(Clock2.getState())
        {
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
            CacheHolder.reset();
            SaveData.clearMyTeamSaves();
            SaveData.clearCustomKeys();
            putBooleanAttribute("finish", true);
            break;

        // Back finishes without touching any saved data.
        case 19: // '\023'
            putBooleanAttribute("finish", true);
            break;
        }
    }
}
