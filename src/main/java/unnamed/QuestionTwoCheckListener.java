/*
 * Records the second question's answer. The checked button's tag, parsed as an int, goes into
 * selectedValues[1] and as text into selectedAnswers[1], which submitAnswers sends.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

class QuestionTwoCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyForCreditFragment fragment;

    QuestionTwoCheckListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkId获取选中的Button
        View button = fragment.questionGroups[1].findViewById(checkedId);
        // 获取该Button的值
        int value = Integer.parseInt(button.getTag().toString());

        // selectedAnswers[1] is derived from this value, so the two arrays always hold the same
        // number for the second question.
        fragment.selectedValues[1] = value;

        fragment.selectedAnswers[1] = String.valueOf(fragment.selectedValues[1]);

        if (!TextUtils.isEmpty(fragment.themeColor)) {
            fragment.highlightSelected(fragment.questionGroups[1], checkedId);
        }
    }

}
