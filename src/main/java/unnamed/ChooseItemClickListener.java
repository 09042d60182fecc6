/*
 * Takes the row position from the clicked view's Integer tag, selects it on the owning adapter,
 * then passes view and position to its item listener when one is set.
 */
package unnamed;

import android.view.View;

class ChooseItemClickListener implements View.OnClickListener{
		
		final ChooseItemAdapter owner;

		ChooseItemClickListener(ChooseItemAdapter owner){
			this.owner = owner;
		}
		
		public void onClick(View v) {
			owner.selectedPosition = (Integer) v.getTag();
			owner.select(owner.selectedPosition);
				
			if (owner.onItemClickListener != null){
				owner.onItemClickListener.onItemClick(v, owner.selectedPosition);
			}
		}
		
	}
