/*
 * Announces the switch to accessibility services as an AnimatedSwitch and adds its state, as the
 * word ON or OFF, to the node's text and to each populated event's text.
 */
package ui.switchwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public class AccessibleSwitch extends DrawableStateSwitch {
	public AccessibleSwitch(Context context, SwitchDelegate delegate, boolean initialState) {
		super(context, delegate, initialState);
	}

	@Override
	public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(AnimatedSwitch.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(AnimatedSwitch.class.getName());
		// An existing label gets a space and the state word, so Sound becomes Sound ON; an empty
		// label is replaced by the word alone.
		final CharSequence switchText = isChecked() ? "ON" : "OFF";
		if (!TextUtils.isEmpty(switchText)) {
			final CharSequence oldText = info.getText();
			if (TextUtils.isEmpty(oldText)) info.setText(switchText);
			else info.setText(new StringBuilder()
						.append(oldText)
						.append(' ')
						.append(switchText));
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		final CharSequence switchText = isChecked() ? "ON" : "OFF";
		if (!TextUtils.isEmpty(switchText)) {
			final List<CharSequence> text = event.getText();
			// The word goes after whatever text the superclass already put in the event.
			text.add(switchText);
		}
	}
}
