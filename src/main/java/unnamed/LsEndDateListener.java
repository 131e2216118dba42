package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.component.WeituoXEDlsht;

/**
 * 合同历史日期选择对象（结束日期）
 *
 */
public class LsEndDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 外层对象的引用
     * */
    final WeituoXEDlsht owner;

    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * */
    public LsEndDateListener(WeituoXEDlsht _owner) {
        owner = _owner;
    }
    
    /**
     * 设置结束日期
     * 
     * @param view 接口参数
     * @param year 年
     * @param month 月
     * @param dayOfMonth 日
     * 
     * @override
     * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
     * */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based (0 is January). One picked date yields both the display
        // text and the query value.
        WeituoXEDlsht.setEndDateText(owner, WeituoXEDlsht.formatDisplayDate(owner, year, month, dayOfMonth));
        WeituoXEDlsht.setEndDate(owner, WeituoXEDlsht.formatQueryDate(owner, year, month, dayOfMonth));
        // The view shows the stored display text, so the text must be set before this line.
        WeituoXEDlsht.getEndDateView(owner).setText(WeituoXEDlsht.getEndDateText(owner));
    }

}
