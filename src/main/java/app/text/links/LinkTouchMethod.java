/*
 * Lazily created singleton movement method for TextViews with links. Before Android V, a press or
 * release above or below the text, or beside the touched line's text, clears the selection and
 * goes to plain scrolling, never to a link. Every other event goes to LinkMovementMethod.
 */
package app.text.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.core.os.BuildCompat;

public class LinkTouchMethod extends LinkMovementMethod {
	private static LinkTouchMethod instance = null;

	private LinkTouchMethod() {
	}

	@NonNull
	public static LinkTouchMethod getInstance() {
		if (instance == null) {
			instance = new LinkTouchMethod();
		}
		return instance;
	}

	@Override
	@OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
	public boolean onTouchEvent(@Nullable TextView widget, @Nullable Spannable buffer, @Nullable MotionEvent event) {

		// On V and later nothing is filtered, and each event goes straight to LinkMovementMethod.
		if (!BuildCompat.isAtLeastV()) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP ||
					action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Moves the touch from view coordinates into layout coordinates by removing
				// padding and adding the scroll offset.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				// Touches outside the text clear the selection instead of reaching a link
				Layout layout = widget.getLayout();
				if (y < 0 || y > layout.getHeight()) {
					Selection.removeSelection(buffer);
					return Touch.onTouchEvent(widget, buffer, event);
				}

				int line = layout.getLineForVertical(y);
				// getLineForVertical alone would map a tap in blank space onto a short line, so x
				// is checked against that line's actual text extent.
				if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
					Selection.removeSelection(buffer);
					return Touch.onTouchEvent(widget, buffer, event);
				}
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
