package javax.microedition.midlet;

import android.app.Activity;

/**
 * Base of the wrapper's activities: the launcher ({@code Start}) and the MIDlet that hosts the game.
 */
public class BaseActivity extends Activity
{
}
