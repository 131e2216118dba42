/*
 * Passes the picked year, month and day to three static setters on the Hexin instance; month is as
 * DatePicker gives it, counting from zero.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.plat.android.Hexin;

// 日期对话框选定的日期存回主界面
public class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private Hexin hexin;

	public DateSetListener(Hexin hexin) {
		this.hexin = hexin;
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		Hexin.setYear(hexin, year);
		Hexin.setMonth(hexin, month);
		Hexin.setDay(hexin, day);
	}
}
