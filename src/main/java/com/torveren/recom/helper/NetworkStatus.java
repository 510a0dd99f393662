/*
 * Connection states: offline, Wi-Fi, 2G/3G/4G mobile, or other link types.
 */
package com.torveren.recom.helper;

public enum NetworkStatus {
    OFF, MOBILE_3G, MOBILE_2G,WIFI,OTHER,MOBILE_4G;
}
