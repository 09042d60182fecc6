/*
 * Records the answer chosen in the third option group (index 2) of FindPasswordThirdFragment; the
 * group's buttons are restyled through checkOtherButtons only when a theme color is set.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RadioGroup;

class ThirdGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FindPasswordThirdFragment fragment;

    ThirdGroupCheckListener(FindPasswordThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag must be a decimal integer string: a tag of "2" stores 2 in
        // checkedIds[2] and "2" in selectedAnswers[2].
        fragment.checkedIds[2] = Integer.parseInt(fragment.optionGroups[2].findViewById(i).getTag().toString());
        fragment.selectedAnswers[2] = String.valueOf(fragment.checkedIds[2]);

        if(!TextUtils.isEmpty(fragment.themeColor)) {

            fragment.checkOtherButtons(fragment.optionGroups[2], i);
        }
    }
}
