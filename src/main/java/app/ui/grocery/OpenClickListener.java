/*
 * Click listener that calls openImport on its target panel for every click, ignoring both the
 * clicked view and the result.
 */
package app.ui.grocery;

import android.view.View;

public class OpenClickListener implements View.OnClickListener {
    public final ListPanel target;

    public OpenClickListener(ListPanel target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openImport();
    }
}
