/*
 * Builds a pingback request URL from four values fixed at construction. getChannel passes the map
 * from getChannelParams, together with AppInfo's common parameters, to UrlBuilder.build against a
 * fixed endpoint.
 */
package app.pingback;

import android.content.Context;

import config.ChannelProvider;
import info.AppInfo;
import net.UrlBuilder;

import java.util.HashMap;

public class PingbackRequest implements ChannelProvider {
    private String type;
    private String page;
    private String block;
    private String seat;

    public PingbackRequest(String type, String page, String block, String seat) {
        this.type = type;
        this.page = page;
        this.block = block;
        this.seat = seat;
    }

    @Override
    public String getChannel(Context context) {
        return UrlBuilder.build("https://api.example/pingback/act", getChannelParams(context), AppInfo.getCommonParams(context));
    }

    @Override
    public HashMap<String, String> getChannelParams(Context context) {
        // A new map is built on each call, so a caller may change the returned map without
        // affecting later calls; a null field is stored as a null value under its key.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", type);
        params.put("rpage", page);
        params.put("block", block);
        params.put("rseat", seat);
        return params;
    }
}
