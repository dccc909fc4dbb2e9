/*
 * Turns incoming notification data into a pending launch report and later sends it, together with
 * notification-setting changes, through SdkBridge.dispatchObjects. onNotificationReceived only
 * records a PendingLaunch in static fields. checkNotificationStatus, the other entry point,
 * consumes that record if a bridge instance exists. It then compares
 * NativeUtils2.isNotificationEnabled with the value cached in a file and reports and rewrites the
 * file on a change. A launch report therefore needs onNotificationReceived first and a later
 * checkNotificationStatus call with the bridge available.
 */
package com.solsatra.android.wrapper;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import com.solsatra.core.bridge.SdkBridge;

public final class LaunchNotificationTracker {
    /**
     * These are event type ids passed to dispatchObjects, one for launch and resume reports and
     * one for notification-status reports.
     */
    private static int launchEventType = 254523;
    private static int statusEventType = 255057;
    /**
     * The path is computed once at class load from NativeUtils2.storageDir(). The file holds "1"
     * or "0", the last status written by checkNotificationStatus.
     */
    private static String statusFilePath = NativeUtils2.storageDir()
            + "/OLU_NOTIFICATION_STATUS.txt";
    private static String enabledValue = "1";
    private static String disabledValue = "0";
    /**
     * hasPendingLaunch tells whether pendingLaunch still has to be sent; a newer notification
     * replaces one that was never sent.
     */
    private static PendingLaunch pendingLaunch;
    private static boolean hasPendingLaunch = false;

    private static void sendNotificationStatusEvent(
            NotificationStatus status) {
        // With no bridge instance nothing is dispatched, yet checkNotificationStatus still writes
        // the new status to the file afterwards.
        if (SdkBridge.getInstance() == null) {
            return;
        }

        StringBuilder logMessage = new StringBuilder()
                .append("SendNotificationStatusEvent: status: ")
                .append(status);

        // This JSON object feeds only the tracking log text; the dispatched payload is the single
        // Integer 1 or 0 built below.
        JSONObject eventJson = new JSONObject();
        int enabledFlag;
        if (status.enabled) {
            enabledFlag = 1;
        } else {
            enabledFlag = 0;
        }

        try {
            eventJson.put("notification_status", enabledFlag);
        } catch (JSONException e) {
        }

        Object[] eventArgs = new Object[1];
        eventArgs[0] = new Integer(enabledFlag);
        SdkBridge.dispatchObjects(statusEventType,
                eventArgs);
        StringBuilder trackingMessage = new StringBuilder()
                .append("[AddTrackingEvent] Add event of type ")
                .append(statusEventType).append(" with value: ")
                .append(eventJson.toString());
    }

    /**
     * Dispatches launchEventType with the message and the channel id, for example {"Sale", 264306}
     * for LOCAL_NOTIFICATIONS.
     */
    private static void sendLaunchResumeOptionsEvent(
            NotificationChannel channel, String msg) {
        StringBuilder logMessage = new StringBuilder().append(
                "SendLaunchResumeOptionsEvent with type: ").append(
                channel);
        // Built before the bridge check and used only in the log text.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("launch_resume_details", msg);
            eventJson.put("launch_resume_type", channel.id);
        } catch (JSONException e) {
        }

        if (SdkBridge.getInstance() == null) {
            return;
        }

        Object[] eventArgs = new Object[2];
        eventArgs[0] = msg;
        eventArgs[1] = new Integer(channel.id);

        SdkBridge.dispatchObjects(launchEventType, eventArgs);

        StringBuilder trackingMessage = new StringBuilder()
                .append("[AddTrackingEvent] Add event of type ")
                .append(launchEventType).append(" with value: ")
                .append(eventJson.toString());
    }

    /**
     * pn_launch_game, pn_online and discount_price must be present as Integer values. A missing
     * key makes Hashtable.get return null, so intValue throws NullPointerException; another type
     * throws ClassCastException.
     */
    public static void onNotificationReceived(
            Hashtable notificationData) {
        int launchGame = 0;
        int online = 0;

        int notificationLaunch = ((Integer) notificationData.get("pn_launch_game")).intValue();

        if (notificationLaunch == 1) {
            launchGame = 1;
        } else {
            launchGame = 0;
        }

        int isOnline = ((Integer) notificationData.get("pn_online")).intValue();

        if (isOnline == 1) {
            online = 1;
        } else {
            online = 0;
        }
        int discount = 0;
        String title = "";
        int discountPrice  = ((Integer) notificationData.get("discount_price")).intValue();
        if (discountPrice == 1)
            discount = 1;

        // A missing title becomes "N/A"; a value that is not a String throws ClassCastException.
        title = (String) notificationData.get("pn_title");
        if (title == null)
            title = "N/A";

        PendingLaunch pendingLaunch = new PendingLaunch();
        pendingLaunch.title = title;

        // Online takes precedence over discount, and discount over local. For example,
        // pn_launch_game=1, pn_online=0, discount_price=1 gives LAUNCH_FROM_DISCOUNT_PRICE, and
        // all three flags at 0 give RESUME_FROM_LN. Only the PN, DISCOUNT_PRICE and LN variants
        // are produced here.
        if (launchGame != 0) {
            if (online != 0)
                pendingLaunch.type = LaunchType.LAUNCH_FROM_PN;
            else if (discount != 0)
                pendingLaunch.type = LaunchType.LAUNCH_FROM_DISCOUNT_PRICE;
            else
                pendingLaunch.type = LaunchType.LAUNCH_FROM_LN;
        } else if (online != 0)
            pendingLaunch.type = LaunchType.RESUME_FROM_PN;
        else if (discount != 0)
            pendingLaunch.type = LaunchType.RESUME_FROM_DISCOUNT_PRICE;
        else {
            pendingLaunch.type = LaunchType.RESUME_FROM_LN;

        }
        LaunchNotificationTracker.pendingLaunch = pendingLaunch;

        hasPendingLaunch = true;
        StringBuilder logMessage = new StringBuilder().append("catch PN type:").append(pendingLaunch.type);

    }

    /**
     * Keeps only characters above 0x1F other than 0x7F, so tabs and newlines go too; "Sale\n50%"
     * becomes "Sale50%". A null argument throws NullPointerException.
     */
    private static String stripControlChars(String text) {
        String str = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c > '\037') && (c != '\177'))
                str = str + c;
        }
        return str;
    }

    public static void checkNotificationStatus() {
        if (hasPendingLaunch) {
            // The flag is cleared first and set back when no bridge exists, so the same launch is
            // retried on the next call instead of being lost.
            hasPendingLaunch = false;

            PendingLaunch launch = pendingLaunch;
            StringBuilder verifyMessage = new StringBuilder().append(
                    "VerifyLaunchResumeOptions ").append(
                    launch.type.ordinal()).append(" ")
                    .append(launch.title);

            if (SdkBridge.getInstance() == null)
                hasPendingLaunch = true;
            else {

                String str = stripControlChars(launch.title);

                switch (launch.type) {
                    case LAUNCH_FROM_LN:
                    case RESUME_FROM_LN:
                        sendLaunchResumeOptionsEvent(NotificationChannel.LOCAL_NOTIFICATIONS, str);
                        break;
                    case LAUNCH_FROM_PN:
                    case RESUME_FROM_PN:
                        sendLaunchResumeOptionsEvent(NotificationChannel.ONLINE_NOTIFICATION, str);
                        break;
                    case LAUNCH_FROM_URL:
                    case RESUME_FROM_URL:
                        sendLaunchResumeOptionsEvent(NotificationChannel.URL_INTERACTION, str);
                        break;
                    // Discount types report on LOCAL_NOTIFICATIONS with " - discount" appended, as
                    // in "Sale - discount".
                    case LAUNCH_FROM_DISCOUNT_PRICE:
                    case RESUME_FROM_DISCOUNT_PRICE:
                        sendLaunchResumeOptionsEvent(NotificationChannel.LOCAL_NOTIFICATIONS, str + " - discount");
                        break;
                    default:
                        break;
                }

            }

        }

        // The byte argument is ignored, and enabled is overwritten at once with the platform
        // value.
        NotificationStatus currentStatus = new NotificationStatus((byte) 0);
        currentStatus.enabled = false;
        currentStatus.enabled = NativeUtils2.isNotificationEnabled();

        NotificationResult result;
        NotificationStatus cachedStatus = new NotificationStatus((byte) 0);
        StringBuilder cachedMessage = new StringBuilder()
                .append("Entered GetCachedNotificationStatus with param: ")
                .append(cachedStatus.enabled);

        // null means the file is absent. Otherwise the contents are compared with "1" and "0"
        // ignoring case, and any other text gives ERROR_INTERACTING_WITH_FS.
        String cachedValue = NativeUtils2.readText(statusFilePath);

        if (cachedValue == null) {
            result = NotificationResult.ERROR_FILE_NOT_PRESENT;
        } else if (cachedValue.equalsIgnoreCase(enabledValue)) {
            cachedStatus.enabled = true;
            result = NotificationResult.SUCCESS;

        } else if (cachedValue.equalsIgnoreCase(disabledValue)) {
            cachedStatus.enabled = false;
            result = NotificationResult.SUCCESS;
        } else
            result = NotificationResult.ERROR_INTERACTING_WITH_FS;

        // A missing file counts as a change, so a call with no cached file reports and writes the
        // status. ERROR_INTERACTING_WITH_FS matches neither branch below, so it sends nothing and
        // leaves the file as it is.
        if (result != NotificationResult.SUCCESS) {
            if (result == NotificationResult.ERROR_FILE_NOT_PRESENT)
                result = NotificationResult.NOTIFICATION_STATUS_CHANGED;
        } else if (currentStatus.enabled != cachedStatus.enabled)
            result = NotificationResult.NOTIFICATION_STATUS_CHANGED;
        else {
            result = NotificationResult.NOTIFICATION_STATUS_UNCHANGED;
        }

        // The event is sent before the file is rewritten, and the file is written even when no
        // bridge existed and nothing was dispatched.
        if (result == NotificationResult.NOTIFICATION_STATUS_CHANGED) {
            sendNotificationStatusEvent(currentStatus);

            NativeUtils2.writeText(statusFilePath,
                    currentStatus.enabled ? enabledValue : disabledValue);
            result = NotificationResult.SUCCESS;

        } else {
            StringBuilder unchangedMessage = new StringBuilder()
                    .append("Notification status unchanged: ")
                    .append(result);
        }
    }
}
