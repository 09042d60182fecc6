/*
 * Draws a seven-step progress strip. The constructor inflates a layout into this LinearLayout and
 * caches, for each step, an icon and a label, plus the six connector views between neighbouring
 * steps. setView(n) then repaints all twenty of those views: steps 1 to n, and the connectors
 * between them, get #FF9C0F, and the rest get #CCCCCC. Each call sets every view, so the strip
 * shows only the last value passed in the range 1 to 7, and other values leave it as it was.
 * setView relies on the fields that the two-argument constructor fills.
 */
package com.gartenix.quicka.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;

public class SignLinealayout extends LinearLayout{

	/**
	 * Step 1's icon and label; the same icon-then-label pair repeats for steps 2 to 7 in the
	 * fields below.
	 */
	ImageView firstIcon;
	TextView firstLabel;
	
	/**
	 * Connector between steps 1 and 2. Connector k sits between step k and step k+1, so seven
	 * steps have six connectors. Only their background color is ever changed, which is why they
	 * are held as plain View.
	 */
	View firstLine;
	
	ImageView secondIcon;
	TextView secondLabel;
	
	View secondLine;
	
	ImageView thirdIcon;
	TextView thirdLabel;
	
	View thirdLine;
	
	ImageView fourthIcon;
	TextView fourthLabel;
	
	View fourthLine;
	
	ImageView fifthIcon;
	TextView fifthLabel;
	
	View fifthLine;
	
	ImageView sixthIcon;
	TextView sixthLabel;
	
	View sixthLine;
	
	/**
	 * The last step has nothing after it, so there is no seventh connector field.
	 */
	ImageView seventhIcon;
	TextView seventhLabel;
	
	/**
	 * Inflates nothing and looks up no children, so every field stays null. setView can only be
	 * used on instances made by the two-argument constructor, which is the one the layout inflater
	 * calls when this view appears in XML.
	 */
	public SignLinealayout(Context context) {
		super(context);
	}
	
	public SignLinealayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		// It has to happen before the findViewById lookups below, which search this view's
		// children.
		inflater.inflate(R.layout.app_signlineal, this);
		
		// Each lookup casts to the type setView needs. An id in app_signlineal whose view has
		// another type would throw ClassCastException here, and a missing id leaves the field null
		// until setView uses it.
		firstIcon = (ImageView)findViewById(R.id.firstIcon);
		firstLabel = (TextView)findViewById(R.id.firstLabel);
		firstLine = findViewById(R.id.firstLine);
		
		secondIcon = (ImageView)findViewById(R.id.secondIcon);
		secondLabel = (TextView)findViewById(R.id.secondLabel);
		
		secondLine = findViewById(R.id.secondLine);
		
		thirdIcon = (ImageView)findViewById(R.id.thirdIcon);
		thirdLabel = (TextView)findViewById(R.id.thirdLabel);
		
		thirdLine = findViewById(R.id.thirdLine);
		
		fourthIcon = (ImageView)findViewById(R.id.fourthIcon);
		fourthLabel = (TextView)findViewById(R.id.fourthLabel);
		
		fourthLine = findViewById(R.id.fourthLine);
		
		fifthIcon = (ImageView)findViewById(R.id.fifthIcon);
		fifthLabel = (TextView)findViewById(R.id.fifthLabel);
		
		fifthLine = findViewById(R.id.fifthLine);
		
		sixthIcon = (ImageView)findViewById(R.id.sixthIcon);
		sixthLabel = (TextView)findViewById(R.id.sixthLabel);
		
		sixthLine = findViewById(R.id.sixthLine);
		
		seventhIcon = (ImageView)findViewById(R.id.seventhIcon);
		seventhLabel = (TextView)findViewById(R.id.seventhLabel);
	}
	/**
	 * Repaints the strip for value, the number of steps reached, counting from 1. Step k is
	 * reached when k <= value, and connector k when k < value, that is, when both of its ends are
	 * reached. Reached labels and connectors get #FF9C0F, the others #CCCCCC. Values outside 1 to
	 * 7 match no case and change nothing.
	 */
	public void setView(int value)
	{
		// Every case writes all seven icons, seven labels and six connectors, so a call fully
		// replaces what the previous call left, whether the value moves forward or back.
		switch(value){
			// Only step 1 is reached: firstLine stays #CCCCCC because its far end, step 2, is not.
			case 1:
				// Steps 1, 2, 4, 5 and 6 share one drawable pair: classify_list_unselect when the
				// step is reached and classify_list_select when it is not. Keep that pairing when
				// editing any case.
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				// Step 2 is not reached in this case, so it gets the not-reached drawable and
				// #CCCCCC.
				secondIcon.setImageResource(R.drawable.classify_list_select);
				secondLabel.setTextColor(Color.parseColor("#CCCCCC"));
				firstLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				// Step 3 has its own pair: classify_list_mention_select when reached and
				// classify_list_mention_unselect when not.
				thirdIcon.setImageResource(R.drawable.classify_list_mention_unselect);
				thirdLabel.setTextColor(Color.parseColor("#CCCCCC"));
				secondLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_select);
				fourthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				thirdLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_select);
				fifthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fourthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_select);
				sixthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fifthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				// Step 7 shows classify_list_settlement_select in every case except case 7.
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			case 2:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				// Both ends of firstLine are now reached, so it takes #FF9C0F. From here on, each
				// case turns exactly one more label and one more connector to #FF9C0F than the
				// case before.
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_unselect);
				thirdLabel.setTextColor(Color.parseColor("#CCCCCC"));
				secondLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_select);
				fourthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				thirdLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_select);
				fifthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fourthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_select);
				sixthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fifthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			// For example, setView(3) gives steps 1 to 3, firstLine and secondLine #FF9C0F, while
			// thirdLine to sixthLine and steps 4 to 7 stay #CCCCCC.
			case 3:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_select);
				thirdLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_select);
				fourthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				thirdLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_select);
				fifthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fourthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_select);
				sixthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fifthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			case 4:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_select);
				thirdLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_unselect);
				fourthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				thirdLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_select);
				fifthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fourthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_select);
				sixthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fifthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			case 5:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_select);
				thirdLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_unselect);
				fourthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				thirdLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_unselect);
				fifthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				fourthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_select);
				sixthLabel.setTextColor(Color.parseColor("#CCCCCC"));
				fifthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			case 6:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_select);
				thirdLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_unselect);
				fourthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				thirdLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_unselect);
				fifthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				fourthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_unselect);
				sixthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				fifthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				seventhIcon.setImageResource(R.drawable.classify_list_settlement_select);
				seventhLabel.setTextColor(Color.parseColor("#CCCCCC"));
				sixthLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
				break;
			// Every step is reached, so all seven labels and all six connectors take #FF9C0F.
			case 7:
				firstIcon.setImageResource(R.drawable.classify_list_unselect);
				firstLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondIcon.setImageResource(R.drawable.classify_list_unselect);
				secondLabel.setTextColor(Color.parseColor("#FF9C0F"));
				
				firstLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				thirdIcon.setImageResource(R.drawable.classify_list_mention_select);
				thirdLabel.setTextColor(Color.parseColor("#FF9C0F"));
				secondLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fourthIcon.setImageResource(R.drawable.classify_list_unselect);
				fourthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				thirdLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				fifthIcon.setImageResource(R.drawable.classify_list_unselect);
				fifthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				fourthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				sixthIcon.setImageResource(R.drawable.classify_list_unselect);
				sixthLabel.setTextColor(Color.parseColor("#FF9C0F"));
				fifthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				
				// The only place the last step's reached drawable, classify_list_settlementlight,
				// is set.
				seventhIcon.setImageResource(R.drawable.classify_list_settlementlight);
				seventhLabel.setTextColor(Color.parseColor("#FF9C0F"));
				sixthLine.setBackgroundColor(Color.parseColor("#FF9C0F"));
				break;
		}
	}
}
