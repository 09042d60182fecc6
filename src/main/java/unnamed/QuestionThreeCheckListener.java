/*
 * Records the third question's answer. The checked button's tag, parsed as an int, goes into
 * selectedValues[2] and as text into selectedAnswers[2], which submitAnswers sends.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

class QuestionThreeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyForCreditFragment fragment;

    QuestionThreeCheckListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkId获取选中的Button
        View button = fragment.questionGroups[2].findViewById(checkedId);
        // 获取该Button的值
        int value = Integer.parseInt(button.getTag().toString());

        // Picking a different option overwrites slot 2, so only the latest choice in this group is
        // submitted.
        fragment.selectedValues[2] = value;

        fragment.selectedAnswers[2] = String.valueOf(fragment.selectedValues[2]);

        if (!TextUtils.isEmpty(fragment.themeColor)) {
            fragment.highlightSelected(fragment.questionGroups[2], checkedId);
        }
    }

}
