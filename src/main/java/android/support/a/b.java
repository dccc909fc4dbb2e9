/*
 * Builds a view Intent carrying a customtabs session extra, and converts support-library
 * notification actions and messaging data into their platform Notification counterparts. The
 * constructor shares the static reflection cache t and u across all instances, while the static
 * helpers keep no state of their own.
 */
package android.support.a;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ab;
import android.support.v4.app.bp;

import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.NativeUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class b {

    /**
     * Starts as an ACTION_VIEW intent, and the constructor adds the session extras to it.
     */
    public final Intent o = new Intent(Intent.ACTION_VIEW);
    private ArrayList<Bundle> p = null;
    private Bundle q = null;
    private ArrayList<Bundle> r = null;
    public boolean s = true;

    public b() {
        this(null);
    }

    /**
     * Puts a null binder under the session key in both branches: directly on API 18 and later, or
     * through the reflected method on older versions.
     */
    private b(c session) {
        Bundle bundle = new Bundle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
        }
        else
        {
            // Bundle.putBinder is missing before API 18, so look up the hidden putIBinder once.
            if (!u) {
                try {
                    t = Bundle.class.getMethod("putIBinder", String.class, IBinder.class);
                    t.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    // Do nothing
                }
                // Set after the first attempt whether or not the lookup succeeded, so a missing
                // method is not searched for again and t stays null.
                u = true;
            }

            if (t != null) {
                try {
                    t.invoke(bundle, "android.support.customtabs.extra.SESSION", null);
                } catch (InvocationTargetException e) {
                    // Any invoke failure clears t, so later instances skip the reflective call and
                    // their bundle does not get the session key.
                    t = null;
                } catch (IllegalAccessException e) {
                    t = null;
                } catch (IllegalArgumentException e) {
                    t = null;
                }
            }
        }
        o.putExtras(bundle);
    }

    /**
     * Shared by all instances: u marks that the putIBinder lookup was tried, and t holds the found
     * method or null.
     */
    public static boolean u = false;
    public static java.lang.reflect.Method t = null;

    /**
     * Extras are copied into a new Bundle so the allowGeneratedReplies key is added without
     * changing the action's own Bundle; the same flag is also set on the builder through
     * setAllowGeneratedReplies.
     */
    public static void a(Notification.Builder builder, ab action)
    {
        Notification.Action.Builder nativeAction = new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());

        if (action.O() != null)
        {
            // Only runs when O() is non-null; each RemoteInput returned by a_2.a is added in array
            // order.
            RemoteInput[] remoteInputs = a_2.a(action.O());
            for (RemoteInput remoteOutput: remoteInputs) {
                nativeAction.addRemoteInput(remoteOutput);
            }
        }

        Bundle actionExtras;
        if (action.getExtras() != null) {
            actionExtras = new Bundle(action.getExtras());
        } else {
            actionExtras = new Bundle();
        }
        actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        nativeAction.addExtras(actionExtras);
        nativeAction.setAllowGeneratedReplies(action.getAllowGeneratedReplies());

        builder.addAction(nativeAction.build());
    }

    /**
     * The five lists are parallel and read by the same index, so each must be at least as long as
     * messages or get throws IndexOutOfBoundsException. Data is attached only where the MIME type
     * is non-null; a null type at index 2 leaves message 2 without data.
     */
    public static void a(bp builder, CharSequence userDisplayName, CharSequence
            conversationTitle, List<CharSequence> messages, List<Long> timestamps, List<CharSequence>
        senderNames, List<String> dataMimeTypes, List<Uri> dataUris)
    {
        Notification.MessagingStyle nativeMessagingStyle = new Notification.MessagingStyle(userDisplayName)
                .setConversationTitle(conversationTitle);
        for (int messageNum = 0; messageNum < messages.size(); messageNum++) {
            Notification.MessagingStyle.Message nativeMessage = new Notification.MessagingStyle.Message(
                    messages.get(messageNum),
                    timestamps.get(messageNum), senderNames.get(messageNum));

            if (dataMimeTypes.get(messageNum) != null) {
                nativeMessage.setData(dataMimeTypes.get(messageNum),
                        dataUris.get(messageNum));
            }
            nativeMessagingStyle.addMessage(nativeMessage);
        }
        // The style is bound to the builder returned by builder.aE() only after every message has
        // been added.
        nativeMessagingStyle.setBuilder(builder.aE());
    }

    /**
     * Returns GameState's helper only for build variants whose name contains "1280x720"; any other
     * variant gets null, so callers must handle null.
     */
    public static com.solsatra.core.platform.PlatformHelper u() {
        if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
            return GameState.getPlatformHelper();
        }

        return null;
    }
}
