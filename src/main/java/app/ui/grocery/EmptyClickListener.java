/*
 * Click handler that does nothing; the SuggestionPanel argument is neither stored nor used.
 */
package app.ui.grocery;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener{

	public EmptyClickListener(final SuggestionPanel screen) {

	}

	@Override
	public void onClick(View v) {

		// Intentionally empty

	}

}
