/*
 * Ties a TextView's text color to a ToggleButton's checked state: the selected color resource is
 * used when the button is checked and the unselected one otherwise. setRelationObject must be
 * called before changeSelected, because changeSelected uses the stored text view.
 */
package apps.fastcharger.batterysaver.utils;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.fastcharger.batterysaver.R;

public class RelationOperater {
	private Context mcsContext = null;
	private TextView mtvText = null;
	private ToggleButton mtbToggle = null;
	private int mnSelectedColor = 0;
	private int mnUnSelectedColor = 0;
	
	public RelationOperater(Context context){
		mcsContext = context;
		// These fields hold color resource IDs, not color values; changeSelected resolves them
		// through getResources().
		mnSelectedColor = R.color.text_color_blue;
		mnUnSelectedColor = R.color.text_color_white;
	}
	
	public void setRelationObject(final TextView tvText,final ToggleButton tbToggle){
		mtvText = tvText;
		mtbToggle = tbToggle;
		mtbToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
				changeSelected(value);
			}
		});
		
		// Applies the current state immediately, because the listener fires only on later changes.
		changeSelected(mtbToggle.isChecked());
	}
	
	public void changeSelected(boolean value){
		if(value){
			mtvText.setTextColor(mcsContext.getResources().getColor(mnSelectedColor));
		}else{
			mtvText.setTextColor(mcsContext.getResources().getColor(mnUnSelectedColor));
		}
	}
	
	/**
	 * Takes a color resource ID. The new color shows only on the next changeSelected call.
	 */
	public void setSelectedColor(int color){
		mnSelectedColor = color;
	}
	
	public void setUnSelectedColor(int color){
		mnUnSelectedColor = color;
	}
}
