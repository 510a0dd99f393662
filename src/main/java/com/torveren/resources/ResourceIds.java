/*
 * Exposes the app's R layout id under a fixed class, so library code reads it from here.
 */
package com.torveren.resources;

import com.torveren.eldano.R;

/**
 * The recom library's resources, as the app's resource table numbers them.
 */
public final class ResourceIds {

	public static final class layout {
		public static final int recom_activity_main = R.layout.recom_activity_main;
	}
}
