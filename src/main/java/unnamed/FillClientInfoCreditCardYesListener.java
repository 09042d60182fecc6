/*
 * The "has credit card" choice in the has-card dialog: it sets the card text and the has-card
 * flag, then makes the overdue row clickable and shows its text. It gives the two buttons the
 * colors passed in and then cancels the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.quicka.activity.FillClientInfoActivity;

public class FillClientInfoCreditCardYesListener implements View.OnClickListener{	
	final FillClientInfoActivity.HasCardDialog dialog;
	final Button firstButton;
	final int firstColor;
	final Button secondButton;
	final int secondColor;
	public FillClientInfoCreditCardYesListener(FillClientInfoActivity.HasCardDialog context,Button button,int firstColor,Button button2 ,int secondColor) {
		this.dialog = context ;
		this.firstButton = button ;
		this.secondButton= button2 ;
		this.firstColor = firstColor ;
		this.secondColor = secondColor;
	}
	@Override
	public void onClick(View v) {
		FillClientInfoActivity.getCardUsingText(dialog.outer).setText("有信用卡");
		FillClientInfoActivity.setHasCard(dialog.outer, true);
		// Reads the flag back after setting it, so the row's clickability matches the stored
		// state.
		FillClientInfoActivity.getOverdueLayout(dialog.outer).setClickable(FillClientInfoActivity.isHasCard(dialog.outer));
		firstButton.setTextColor(firstColor);
		secondButton.setTextColor(secondColor);
		// Reverses the INVISIBLE set by the no-card choice, so the overdue text shows again.
		FillClientInfoActivity.getOverdueText(dialog.outer).setVisibility(View.VISIBLE);
		dialog.cancel();
		
	}
}
