/*
 * Wraps the platform date picker so a subclass hears of a date only after the positive button is
 * pressed. The constructor builds and shows the dialog at once. The button's click handler sets a
 * flag and passes the press on to the dialog, which then calls onDateSet(DatePicker, ...). That
 * method turns the fields into milliseconds and hands them to the abstract onDateSet.
 */
package ralrivan.lib.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

public abstract class DatePickerDialog implements android.app.DatePickerDialog.OnDateSetListener, View.OnClickListener
{
	public DatePickerDialog(Activity activity, long current)
	{
		init(activity, current);
	}
	
	Calendar c = Calendar.getInstance();
	boolean receivedOnFinishSignal;
	android.app.DatePickerDialog dpd;
	
	public android.app.DatePickerDialog getDialog()
	{
		return dpd;
	}

	void init(Activity am, long current)
	{
		c.setTimeInMillis(current);
		dpd = new android.app.DatePickerDialog(am, this,
				c.get(Calendar.YEAR),
				c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		
		// onShow runs before show() so a subclass can adjust the dialog first; getButton comes
		// after show() because the dialog's buttons are built when it is shown.
		onShow(dpd);
		dpd.show();
		
		// the date is only reported after the positive button was pressed
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
	}

	protected void onShow(android.app.DatePickerDialog dpd)
	{
		
	}
	
	@Override
	public void onDateSet(DatePicker dp, int y, int m, int d)
	{
		// Callbacks that the positive-button handler did not start are ignored, and the flag is
		// cleared so each press reports once.
		if (receivedOnFinishSignal)
		{
			receivedOnFinishSignal = false;
			// Hour and minute are set to zero; the month stays zero-based, as Calendar expects.
			c.set(y, m, d, 0, 0);
			onDateSet(c.getTimeInMillis(), y, m, d);
		}
	}

	@Override
	public void onClick(View v)
	{
		receivedOnFinishSignal = true;
		dpd.onClick(dpd, DialogInterface.BUTTON_POSITIVE); // newer systems report the date only here, not on dismiss
		dpd.dismiss();
	}
	
	protected abstract void onDateSet(long millis, int year, int month, int day);
}
