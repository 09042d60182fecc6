/*
 * Records the fourth question's answer. The checked button's tag, parsed as an int, goes into
 * selectedValues[3] and as text into selectedAnswers[3], which submitAnswers sends.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

class QuestionFourCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyForCreditFragment fragment;

    QuestionFourCheckListener(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkId获取选中的Button
        View button = fragment.questionGroups[3].findViewById(checkedId);
        // 获取该Button的值
        int value = Integer.parseInt(button.getTag().toString());

        fragment.selectedValues[3] = value;

        fragment.selectedAnswers[3] = String.valueOf(fragment.selectedValues[3]);

        // Highlighting runs only with a theme color. Without this check, highlightSelected would
        // gray every other option and leave the checked one uncolored.
        if (!TextUtils.isEmpty(fragment.themeColor)) {
            fragment.highlightSelected(fragment.questionGroups[3], checkedId);
        }
    }

}
