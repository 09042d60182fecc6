/*
 * Records the answer chosen in the fourth option group (index 3) of FindPasswordThirdFragment; the
 * group's buttons are restyled through checkOtherButtons only when a theme color is set.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RadioGroup;

class FourthGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FindPasswordThirdFragment fragment;

    FourthGroupCheckListener(FindPasswordThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag must be a decimal integer string: a tag of "2" stores 2 in
        // checkedIds[3] and "2" in selectedAnswers[3].
        fragment.checkedIds[3] = Integer.parseInt(fragment.optionGroups[3].findViewById(i).getTag().toString());
        fragment.selectedAnswers[3] = String.valueOf(fragment.checkedIds[3]);

        if(!TextUtils.isEmpty(fragment.themeColor)) {

            fragment.checkOtherButtons(fragment.optionGroups[3], i);
        }
    }
}
