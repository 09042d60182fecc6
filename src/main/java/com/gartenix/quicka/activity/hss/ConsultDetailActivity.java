/*
 * Shows one of five paid consultation offers, chosen by the integer "type" extra, and forwards the
 * chosen offer to the payment screen. onCreate maps the type to a title, icon, price label,
 * numeric price, business name and business type code, and a tap on the price view passes price,
 * name and code to ConsultPayActivity and closes this screen.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;

import unnamed.ToastUtil;

public class ConsultDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ImageView iconView;
    private TextView priceTextView;
    /**
     * Defaults to 1, so a missing "type" extra shows the first offer.
     */
    private int consultType = 1;// 咨询业务类型
    private String businessName;// 相应业务类型的名称
    private int businessType;// 相应业务类型的业务类型
    private double price = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_consultation);
        setTitleBarMode(4099);
        iconView = (ImageView) findViewById(R.id.image);
        priceTextView = (TextView) findViewById(R.id.cashBook);
        findViewById(R.id.calllPhone).setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        consultType = getIntent().getIntExtra("type", 1);
        // A type outside 1 to 5 matches no case: title and icon keep their layout defaults, price
        // stays 0.0, businessName null and businessType 0, and tapping the price view forwards
        // exactly those values.
        switch (consultType) {
            case 1:
                setTitle("办卡咨询");
                iconView.setImageResource(R.drawable.icon_detail_1);
                priceTextView.setText("问我只要9.9");
				price = 9.9;
                businessName = "首次申卡绿色通道";
                // Codes 31 to 35 go to ConsultPayActivity as businessType, which sends them as the
                // goods id of the payment order.
                businessType = 31;
                break;
            case 2:
                setTitle("疑难咨询");
                iconView.setImageResource(R.drawable.icon_detail_2);
                priceTextView.setText("快卡，最专业的信用卡咨询19.9");
				price = 19.9;
                businessName = "疑难问题解答通道";
                businessType = 32;
                break;
            case 3:
                setTitle("养卡代还咨询");
                iconView.setImageResource(R.drawable.icon_detail_3);
                priceTextView.setText("用卡养卡代还只要49");
				price = 49;
                businessName = "用卡养卡代还通道";
                businessType = 33;
                break;
            case 4:
                setTitle("提额咨询");
                iconView.setImageResource(R.drawable.icon_detail_4);
                priceTextView.setText("安全提额只要69");
				price = 69;
                businessName = "多卡快速提额通道";
                businessType = 34;
                break;
            case 5:
                setTitle("白金咨询");
                iconView.setImageResource(R.drawable.icon_detail_5);
                priceTextView.setText("全程指导,名额有限198/位");
				price = 198;
                businessName = "高额、白金卡办理通道";
                businessType = 35;
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashBook:
                Intent payIntent = new Intent(this, ConsultPayActivity.class);
                // The price travels as a string, e.g. 9.9 becomes "9.9" and 49 becomes "49.0";
                // ConsultPayActivity turns it back into a double with Double.valueOf.
                payIntent.putExtra("money", String.valueOf(price));
				payIntent.putExtra("businessName", businessName);
				payIntent.putExtra("businessType", businessType);
                startActivity(payIntent);
                // Closing here means Back from the payment screen does not return to this offer.
                finish();
                break;
            case R.id.calllPhone:
				ToastUtil.showToast(this, "该功能未开放，敬请期待");
                break;
        }
    }
}
