/*
 * Handles the second application response for the question flow. It copies the report id, the
 * version and every returned question array onto the manager. It then builds a list of question
 * maps, each with its answers, for the list callback. An existing report or a failed request ends
 * the flow with a null list instead.
 */
package unnamed;

import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CreditQuestionListener implements ApplyForCreditInfoSecondListener {

	final CreditApplyFirstListener parent;

	CreditQuestionListener(CreditApplyFirstListener parent) {
		this.parent = parent;
	}

	@Override
	public void onExisteCreditInfo(String report, String version,
			String licenseCode) {
		this.parent.callback.onResult(false, "已生成", null);

	}

	@Override
	public void onRequestingSucceed(String reportId,
			String version, String[] questionGroup2,
			String[] questionGroup3, String[] questionGroup4,
			String[] housingLoan, String[] questionGroup6,
			String[] loadWay, String[] questionGroup8) {
		this.parent.controller.appId = reportId;
		this.parent.controller.defaultVersion = version;
		this.parent.controller.questionGroup2 = questionGroup2;
		this.parent.controller.questionGroup3 = questionGroup3;
		this.parent.controller.questionGroup4 = questionGroup4;
		this.parent.controller.housingLoan = housingLoan;
		this.parent.controller.questionGroup6 = questionGroup6;
		this.parent.controller.loadWay = loadWay;
		this.parent.controller.questionGroup8 = questionGroup8;
		// Each entry holds a 1-based QuestionID, the QuestionContent from questionGroup3 and an
		// Answer list. The length of questionGroup3 sets how many questions are built.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < this.parent.controller.questionGroup3.length; i++) {
			Map<String, Object> realQue = new HashMap<String, Object>();
			realQue.put("QuestionID", String.valueOf(i + 1));
			realQue.put("QuestionContent", this.parent.controller.questionGroup3[i]);
			// Answers come from questionGroup4. If a question's block of five runs past the end of
			// the array, it gets fewer answers or none. For example, with 12 answers, question 3
			// gets only j = 10 and 11.
			List<Map<String, String>> ans = new ArrayList<Map<String, String>>();
			// each question owns the five answers starting at i * 5
			for (int j = i * 5; j < this.parent.controller.questionGroup4.length && j < (i + 1) * 5; j++) {
				Map<String, String> rightPair = new HashMap<String, String>();
				// Within each block of five, (j + 1) % 5 gives the IDs 1, 2, 3, 4, 0. For i = 1, j
				// runs from 5 to 9 and the IDs are 1 to 4, then 0.
				rightPair.put("AnswerID", String.valueOf((j + 1) % 5));
				rightPair.put("AnswerContent",
						this.parent.controller.questionGroup4[j]);
				ans.add(rightPair);
			}
			realQue.put("Answer", ans);
			list.add(realQue);
		}
		this.parent.callback.onResult(true, "", list);
	}

	@Override
	public void onRequestingFail(int errorCode) {
		// Code 18 gets its own message, and every other code is reported as a network error.
		if (errorCode == 18) {
			this.parent.callback.onResult(false, "尚未收录足够信息", null);
		} else {
			this.parent.callback.onResult(false, "网络请求错误", null);
		}
	}
}
