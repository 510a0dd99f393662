/*
 * Sends "moregame" events through the AdEventTracker singleton: code "20" with the given folder
 * id, or code "22" with every other field empty.
 */
package promo;

import android.content.Context;

import com.selnonia.pingback.AdEventTracker;

public class MoreGame {
    public static void showMoreGame(Context context, String folder_id) {
        AdEventTracker.getInstance().trackEvent(context, "20", "moregame", folder_id, "", "");
    }
    public static void showMoreGameHome(Context context) {
        AdEventTracker.getInstance().trackEvent(context, "22", "moregame", "", "", "");
    }
}
