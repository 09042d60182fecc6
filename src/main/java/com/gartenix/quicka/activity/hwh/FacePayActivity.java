/*
 * Numeric keypad screen that builds a payment amount as a string and hands it to
 * KuaiKaPayActivity. onCreate inflates the layout, looks up the display and thirteen keys, and
 * seeds amount from the display's starting text before it attaches this activity as the one click
 * listener. onClick edits amount and writes it back to amountView on every change, so the two stay
 * equal and the "0" checks on the view text also describe amount. Digit keys stop the entry at six
 * characters, except that a dot at index four lets one more decimal in, and they allow at most two
 * digits after the dot. The pay key forwards the string unchanged.
 */
package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;

public class FacePayActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView amountView;
    private Button    buttonZero;
    private Button    buttonOne;
    private Button    buttonTwo;
    private Button    buttonThree;
    private Button    buttonFour;
    private Button    buttonFive;
    private Button    buttonSix;
    private Button    buttonSeven;
    private Button    buttonEight;
    private Button    buttonNine;
    private Button    buttonDot;
    private Button    buttonDelete;
    private Button    buttonPay;

    /**
     * Holds the text currently shown in amountView; it is null until readAmount runs, which
     * onCreate does before any listener is attached.
     */
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = inflateContent(R.layout.activity_face_pay);
        setupTitleBar();

        // Order matters: readAmount dereferences the amountView that initView sets, and binding
        // listeners last means no key can fire while amount is still null.
        initView(contentView);
        readAmount();
        bindClickListeners();
    }

    /**
     * Sets the bar title and hides the bar's right-hand view on this screen.
     */
    private void setupTitleBar() {
        setTitle("当面付");
        getTitleBar().rightView.setVisibility(View.GONE);
    }

    /**
     * Each id must exist in the inflated layout, otherwise the field stays null and readAmount or
     * bindClickListeners fails on it.
     */
    public void initView(View contentView) {

        amountView = (TextView) findViewById(R.id.amountColumn);

        buttonZero = (Button) findViewById(R.id.buttonZero);
        buttonOne = (Button) findViewById(R.id.buttonOne);
        buttonTwo = (Button) findViewById(R.id.buttonTwo);
        buttonThree = (Button) findViewById(R.id.buttonThree);
        buttonFour = (Button) findViewById(R.id.buttonFour);
        buttonFive = (Button) findViewById(R.id.buttonFive);
        buttonSix = (Button) findViewById(R.id.buttonSix);
        buttonSeven = (Button) findViewById(R.id.buttonSeven);
        buttonEight = (Button) findViewById(R.id.buttonEight);
        buttonNine = (Button) findViewById(R.id.buttonNine);
        buttonDot = (Button) findViewById(R.id.buttonDot);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
        buttonPay = (Button) findViewById(R.id.buttonPay);
    }

    /**
     * Copies the display's starting text into amount, so every later edit can keep both equal.
     */
    public void readAmount() {
        amount = amountView.getText().toString();
    }

    /**
     * All thirteen keys share this activity as listener, so onClick tells them apart by view id.
     */
    public void bindClickListeners() {
        buttonZero.setOnClickListener(this);
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonDot.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each digit case applies the same checks in order: the length cap, then the
        // replace-a-lone-zero rule, then the two-decimal limit.
        switch (view.getId()) {
            case R.id.buttonOne:
                // Length cap: at six characters, input stops unless the dot sits at index four.
                // "123456" (no dot, index -1) and "12345." (dot at 5) are refused, while "1234.5"
                // passes and can become "1234.56".
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }

                // A lone "0" is replaced rather than extended, so pressing 1 on "0" gives "1" and
                // not "01".
                if (amountView.getText().toString().equals("0")) {
                    amount = "1";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        // Length minus the dot's index counts the characters from the dot onward,
                        // and it reaches 3 once two decimals exist. "1.5" gives 3-1=2 and takes a
                        // digit to become "1.55", which gives 4-1=3 and refuses any further digit.
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "1";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "1";
                        amountView.setText(amount);
                        break;
                    }
                }
                // Reached after a lone zero was replaced, or when the decimal limit refused the
                // digit.
                break;
            // Same logic as the 1 key with its own digit; every remaining digit case through 9
            // repeats it.
            case R.id.buttonTwo:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }

                if (amountView.getText().toString().equals("0")) {
                    amount = "2";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "2";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "2";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonThree:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "3";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "3";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "3";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonFour:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "4";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "4";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "4";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonFive:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "5";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "5";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "5";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonSix:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "6";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "6";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "6";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonSeven:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "7";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "7";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "7";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonEight:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "8";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "8";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "8";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonNine:
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }
                if (amountView.getText().toString().equals("0")) {
                    amount = "9";
                    amountView.setText(amount);
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "9";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "9";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonDot:
                // From "0" the dot yields "0.", so later digits append after the zero instead of
                // replacing it.
                if (amountView.getText().toString().equals("0")) {
                    amount = "0.";
                    amountView.setText(amount);
                    break;
                }
                // A second dot is ignored, so the entry holds at most one.
                if (!amountView.getText().toString().contains(".")) {
                    amount += ".";
                    amountView.setText(amount);
                }
                break;
            case R.id.buttonZero:
                // Zero is held to the same length cap as the other digits.
                if ((amount.length() == 6) && (amount.indexOf(".") != 4)) {
                    break;
                }

                // On a lone "0" the display is rewritten as "0" and amount is left as is, so
                // leading zeros never stack up.
                if (amountView.getText().toString().equals("0")) {
                    amountView.setText("0");
                } else {
                    if (amount.contains(".")) {
                        if ((amount.length() - amount.indexOf(".")) != 3) {
                            amount += "0";
                            amountView.setText(amount);
                            break;
                        }
                    } else {
                        amount += "0";
                        amountView.setText(amount);
                        break;
                    }
                }
                break;
            case R.id.buttonDelete:
                // Removes the last character, so "12.5" becomes "12." and then "12".
                if (amount.length() > 0) {
                    amount = amount.substring(0, amount.length() - 1);
                    amountView.setText(amount);
                }
                // Emptying the entry restores "0", for example by deleting from "7" or from "0"
                // itself, which keeps the zero-replacement rule working.
                if (amount.length() == 0) {
                    amount = "0";
                    amountView.setText(amount);
                }
                break;
            case R.id.buttonPay:

                // The amount goes on as the raw string and may end in a dot, such as "12.";
                // KuaiKaPayActivity reads it under "Money".
                Intent intent = new Intent(this, KuaiKaPayActivity.class);
                intent.putExtra("Money", amount);
                // btName is copied from the intent that opened this screen, and it is null if that
                // intent had none.
                intent.putExtra("btName", getIntent().getStringExtra("btName"));
                startActivity(intent);
                break;
        }

    }


}
