/*
 * The "no credit card" choice in the has-card dialog: it sets the card text and clears the
 * has-card flag, then makes the overdue row unclickable and hides its text. It gives the two
 * buttons the colors passed in and then cancels the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.quicka.activity.FillClientInfoActivity;

/**
 * 无信用卡
 */
public class FillClientInfoCreditCardNoListener implements View.OnClickListener{
	final FillClientInfoActivity.HasCardDialog dialog;
	/**
	 * The caller chooses which button gets which color; this listener only applies them.
	 */
	final Button firstButton ;
	final int firstColor;
	final Button secondButton;
	final int secondColor;
	public FillClientInfoCreditCardNoListener(FillClientInfoActivity.HasCardDialog outer,Button button,int firstColor ,Button button2,int secondColor) {
		this.dialog = outer;
		this.firstButton = button;
		this.firstColor = firstColor; 
		this.secondButton = button2;
		this.secondColor= secondColor;
	}
	@Override
	public void onClick(View v) {
		FillClientInfoActivity.getCardUsingText(dialog.outer).setText("没有信用卡");
		FillClientInfoActivity.setHasCard(dialog.outer, false);
		// Reads the flag back after setting it, so the row's clickability matches the stored
		// state.
		FillClientInfoActivity.getOverdueLayout(dialog.outer).setClickable(FillClientInfoActivity.isHasCard(dialog.outer));
		firstButton.setTextColor(firstColor);
		secondButton.setTextColor(secondColor);
		// INVISIBLE keeps the text's space in the layout, unlike GONE, so the row does not shift.
		FillClientInfoActivity.getOverdueText(dialog.outer).setVisibility(View.INVISIBLE);
		dialog.cancel();	
	}
}
