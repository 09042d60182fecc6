/*
 * The female choice in the sex picker: it sets the sex text to "女", gives the two buttons the
 * colors passed in, and cancels the dialog. Only the text is changed; no separate value is stored
 * here.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.gartenix.quicka.activity.FillClientInfoActivity;

/**
 * 性别---女
 */
public class FillClientInfoFemaleListener implements View.OnClickListener{
		final FillClientInfoActivity.SexPickerDialog dialog ;
		final Button firstButton;
		final int firstColor;
		final Button secondButton;
		final int secondColor;
	public FillClientInfoFemaleListener(FillClientInfoActivity.SexPickerDialog context,Button button,int firstColor,Button button2,int secondColor) {
		this.dialog =context;
		this.firstButton = button;
		this.firstColor = firstColor;
		this.secondButton = button2;
		this.secondColor= secondColor;
	}
	@Override
	public void onClick(View v) {
		FillClientInfoActivity.getSexText(dialog.outer).setText("女");
		// The caller chooses which button gets which color, so the chosen option can be
		// highlighted.
		firstButton.setTextColor(firstColor);
		secondButton.setTextColor(secondColor);
		dialog.cancel();
	}
}
