/*
 * Records the fifth question's answer. The checked button's tag, parsed as an int, goes into
 * selectedValues[4] and as text into selectedAnswers[4], which submitAnswers sends.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

class QuestionFiveCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyForCreditFragment fragment;

    QuestionFiveCheckListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkId获取选中的Button
        View button = fragment.questionGroups[4].findViewById(checkedId);
        // 获取该Button的值
        int value = Integer.parseInt(button.getTag().toString());

        fragment.selectedValues[4] = value;

        fragment.selectedAnswers[4] = String.valueOf(fragment.selectedValues[4]);

        if (!TextUtils.isEmpty(fragment.themeColor)) {
            fragment.highlightSelected(fragment.questionGroups[4], checkedId);
        }
    }

}
