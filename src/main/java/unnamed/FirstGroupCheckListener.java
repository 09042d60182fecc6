/*
 * Records the answer chosen in the first option group (index 0) of FindPasswordThirdFragment; the
 * group's buttons are restyled through checkOtherButtons only when a theme color is set.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RadioGroup;

class FirstGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FindPasswordThirdFragment fragment;

    FirstGroupCheckListener(FindPasswordThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag must be a decimal integer string: a tag of "2" stores 2 in
        // checkedIds[0] and "2" in selectedAnswers[0].
        fragment.checkedIds[0] = Integer.parseInt(fragment.optionGroups[0].findViewById(i).getTag().toString());
        fragment.selectedAnswers[0] = String.valueOf(fragment.checkedIds[0]);

        if(!TextUtils.isEmpty(fragment.themeColor)) {

            fragment.checkOtherButtons(fragment.optionGroups[0], i);
        }
    }
}
