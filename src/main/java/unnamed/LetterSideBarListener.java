/*
 * Scrolls the city list to the entry for the letter picked on the side bar.
 */
package unnamed;

import com.gartenix.quicka.activity.LetterSortActivity;
import com.gartenix.quicka.view.MyLetterSortView;

public class LetterSideBarListener implements MyLetterSortView.OnLetterSelectedListener {
    final LetterSortActivity activity;

    public LetterSideBarListener(LetterSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        // Only the letter's first character is looked up. A position of -1 is skipped, which
        // leaves the list where it is.
        int position = this.activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            this.activity.listView.setSelection(position);
        }
    }
}
