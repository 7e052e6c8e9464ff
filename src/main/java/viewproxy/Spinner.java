package viewproxy;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Spinner of the layouts: selecting the item that is already selected changes nothing
 * and reports nothing, so a listener may select from onItemSelected.
 */
public class Spinner extends android.widget.Spinner {
	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public void setSelection(int position) {
		if (position != getSelectedItemPosition()) super.setSelection(position);
	}
}
