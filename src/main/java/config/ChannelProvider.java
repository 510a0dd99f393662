/*
 * Reads a channel string and a string-to-string parameter map from a Context.
 */
package config;

import android.content.Context;

import java.util.HashMap;

public interface ChannelProvider {
    String getChannel(Context context);

    HashMap<String, String> getChannelParams(Context context);
}
