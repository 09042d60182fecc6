/*
 * Focus listener for the cash-withdrawal amount field that, when focus leaves, checks the entered
 * amount and fills the crystal field from it. Amounts above the withdrawable limit clear both
 * fields. Amounts that are not a multiple of the withdrawal base are rounded down to one. Valid
 * amounts are written back as parsed.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hwh.ExtractCashActivityActivity;

public class ExtractCashFocusListener implements View.OnFocusChangeListener {
    final ExtractCashActivityActivity activity;

    public ExtractCashFocusListener(ExtractCashActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the field gains focus instead, the crystal field is cleared, so it never shows a
        // value for an amount still being edited.
        if (!hasFocus) {
            // 金钱焦点输入框改变，自动换算水晶
            String moneyTxt = ExtractCashActivityActivity.getMoneyInput(activity).getText().toString().trim();
            try {
                // Blank or non-integer text, such as "12.5", throws NumberFormatException and ends
                // in the toast in the catch below.
                Integer intMoney = Integer.parseInt(moneyTxt);
                // 如果输入大于最大提取金额
                if (intMoney > ExtractCashActivityActivity.getCanTixianMoney(activity)) {
                    ToastUtil.showToast(activity, "提取金额大于可提取金额");
                    ExtractCashActivityActivity.getMoneyInput(activity).setText("");
                    ExtractCashActivityActivity.getCrystalInput(activity).setText("");
                } else if (intMoney % ExtractCashActivityActivity.getTixianBase(activity) != 0) {
                    ToastUtil.showToast(activity, "提取金额必须是" +
                            ExtractCashActivityActivity.getTixianBase(activity) + "的整数倍");
                    // Rounds down to the base: with a base of 100, an input of 250 becomes 250 -
                    // 50 = 200.
                    ExtractCashActivityActivity.getMoneyInput(activity).setText((intMoney - intMoney % ExtractCashActivityActivity.getTixianBase(activity)) + "");
                    // The crystal count is the rounded amount times the ratio, rounded half up by
                    // adding 0.5 before the int cast. For example, 200 at ratio 0.333 gives 66.6 +
                    // 0.5 = 67.1, which becomes 67.
                    ExtractCashActivityActivity.getCrystalInput(activity).setText((int) ((intMoney - intMoney
                            % ExtractCashActivityActivity.getTixianBase(activity))
                            * ExtractCashActivityActivity.getTixianRatio(activity) + 0.5) + "");
                } else {
                    // Writing the parsed value back normalizes the text, so "0050" becomes "50".
                    ExtractCashActivityActivity.getMoneyInput(activity).setText("" + intMoney);
                    ExtractCashActivityActivity.getCrystalInput(activity).setText((int) (intMoney
                            * ExtractCashActivityActivity.getTixianRatio(activity) + 0.5) + "");
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, "请填写正确的数字");
            }


        } else {
            ExtractCashActivityActivity.getCrystalInput(activity).setText("");
        }
    }
}
