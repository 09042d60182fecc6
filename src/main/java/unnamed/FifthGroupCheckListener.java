/*
 * Records the answer chosen in the fifth option group (index 4) of FindPasswordThirdFragment; the
 * group's buttons are restyled through checkOtherButtons only when a theme color is set.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RadioGroup;

class FifthGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FindPasswordThirdFragment fragment;

    FifthGroupCheckListener(FindPasswordThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag must be a decimal integer string: a tag of "2" stores 2 in
        // checkedIds[4] and "2" in selectedAnswers[4].
        fragment.checkedIds[4] = Integer.parseInt(fragment.optionGroups[4].findViewById(i).getTag().toString());
        fragment.selectedAnswers[4] = String.valueOf(fragment.checkedIds[4]);

        if(!TextUtils.isEmpty(fragment.themeColor)) {

            fragment.checkOtherButtons(fragment.optionGroups[4], i);
        }
    }
}
