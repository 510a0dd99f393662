/*
 * Connection types a network check can report; OFF means no connection.
 */
package com.torveren.myecore.constance;

public enum NetworkStatus {
	OFF, 		// 没有网络
	MOBILE_3G, 	// 3G网络
	MOBILE_2G, 	// 2G网络
	WIFI, 		// wifi网络
	OTHER, 		// 其他网络
	MOBILE_4G 		// 4G
	;
}
