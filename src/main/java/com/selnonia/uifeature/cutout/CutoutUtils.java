/*
 * Writes a given display-cutout layout mode into a window's layout parameters, replacing any
 * earlier value.
 */
package com.selnonia.uifeature.cutout;

import android.view.WindowManager;

public final class CutoutUtils {

  public static void setCutoutMode(
      WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
    params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
  }
}
