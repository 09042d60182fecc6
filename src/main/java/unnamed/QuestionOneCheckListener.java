/*
 * Records the first question's answer. The checked button's tag, parsed as an int, goes into
 * selectedValues[0] and as text into selectedAnswers[0], which submitAnswers sends.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

class QuestionOneCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyForCreditFragment fragment;

    QuestionOneCheckListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The lookup uses questionGroups[0] rather than the group argument. Both are the same group,
     * because bindQuestionListeners attaches this listener only to questionGroups[0].
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkId获取选中的Button
        View button = fragment.questionGroups[0].findViewById(checkedId);
        // 获取该Button的值
        int value = Integer.parseInt(button.getTag().toString());

        fragment.selectedValues[0] = value;

        fragment.selectedAnswers[0] = String.valueOf(fragment.selectedValues[0]);

        if (!TextUtils.isEmpty(fragment.themeColor)) {
            fragment.highlightSelected(fragment.questionGroups[0], checkedId);
        }
    }

}
