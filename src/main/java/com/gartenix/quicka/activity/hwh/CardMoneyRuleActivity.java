/*
 * Shows the bank card rule layout in a dialog-styled activity under a fixed title, and closes it
 * on back.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.quicka.R;

import unnamed.BaseDialogActivity;

public class CardMoneyRuleActivity extends BaseDialogActivity {

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_bank_card_rule);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("查看规则");
    }

    /**
     * Replaces the base back handling with a plain finish of this activity.
     */
    @Override
    public void back(View v){
        finish();
    }
}
