/*
 * Records the answer chosen in the second option group (index 1) of FindPasswordThirdFragment; the
 * group's buttons are restyled through checkOtherButtons only when a theme color is set.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RadioGroup;

class SecondGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final FindPasswordThirdFragment fragment;

    SecondGroupCheckListener(FindPasswordThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked button's tag must be a decimal integer string: a tag of "2" stores 2 in
        // checkedIds[1] and "2" in selectedAnswers[1].
        fragment.checkedIds[1] = Integer.parseInt(fragment.optionGroups[1].findViewById(i).getTag().toString());
        fragment.selectedAnswers[1] = String.valueOf(fragment.checkedIds[1]);

        if(!TextUtils.isEmpty(fragment.themeColor)) {

            fragment.checkOtherButtons(fragment.optionGroups[1], i);
        }
    }
}
