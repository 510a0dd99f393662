package com.selnonia.uifeature.cutout;

import android.app.Activity;

/**
 * Both hooks do nothing here, so the activity stays unchanged.
 */
public class CutoutPolicy {

  public void applyCutout(Activity activity) {
    // default do nothing
  }

  public void releaseCutout(Activity activity) {
    // default do nothing
  }
}
