/*
 * Applies a pick from a DropdownAdapter list on the WeituoXEDYqsq page; ItemClickListener posts it
 * through the page. In mode 100 (order list) it dismisses the order dialog. If a different order
 * is picked, it makes that order current, reloads the date list, resets the selected date and
 * sends a new request. In mode 200 (date list) it dismisses the date dialog if there is one and,
 * for a new date, stores the date and sends a request. Other modes do nothing.
 */
package unnamed;

import com.evtanix.android.component.WeituoXEDYqsq;

/**
 * ListView某一子项被选中时处理对象
 *
 */
class ItemSelectRunnable implements Runnable {
	/**
	 * 事件处理句柄
	 * */
	final ItemClickListener source;
	
	/**
	 * 构造函数
	 * 
	 * @param source 事件处理句柄
	 * */
	ItemSelectRunnable(ItemClickListener source) {
	    this.source = source;
	}
	
	/**
	 * 处理选中的子项
	 * 
	 * 订单下拉框：关闭对话框，选中其他订单时更新日期并重新请求；
	 * 日期下拉框：关闭对话框，选中其他日期时重新请求
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		if (source.adapter.mode == 100) {
			WeituoXEDYqsq.getOrderDialog(source.adapter.owner).dismiss();
			// Compares the current order's entrustNo with the picked entry, so the order list
			// entries are expected to be entrustNo strings. Picking the current order only closes
			// the dialog.
			if (!WeituoXEDYqsq.getCurrentOrder(source.adapter.owner).entrustNo.equals(source.adapter.getItem(source.position))) {
			    // The same position indexes both the dropdown list and getOrderList, so the two
			    // lists must be in the same order.
			    WeituoXEDYqsq.setCurrentOrder(source.adapter.owner, (YqsqOrderInfo)WeituoXEDYqsq.getOrderList(source.adapter.owner).get(source.position));
			    source.adapter.owner.setUsefulDate2List(WeituoXEDYqsq.getUsefulDateSource(source.adapter.owner));
			    // When dates are available the selection is cleared to null; when there are none
			    // it becomes an empty string. Either value is sent as is in the request below.
			    if (WeituoXEDYqsq.getUsefulDateList(source.adapter.owner).size() != 0) {
			        WeituoXEDYqsq.setSelectedDate(source.adapter.owner, null);
			    }
			    else {
			        WeituoXEDYqsq.setSelectedDate(source.adapter.owner, "");
			    }
			    WeituoXEDYqsq.sendRequest(source.adapter.owner, WeituoXEDYqsq.getCurrentOrder(source.adapter.owner), WeituoXEDYqsq.getSelectedDate(source.adapter.owner), null);
			}
		}
		else if (source.adapter.mode == 200) {
			// The check covers the case where no date dialog exists.
			if (WeituoXEDYqsq.getDateDialog(source.adapter.owner) != null) {
			    WeituoXEDYqsq.getDateDialog(source.adapter.owner).dismiss();
			}
			// equals is called on the picked item, so a null selected date always counts as a
			// change.
			if (!source.adapter.getItem(source.position).equals(WeituoXEDYqsq.getSelectedDate(source.adapter.owner))) {
				WeituoXEDYqsq.setSelectedDate(source.adapter.owner, (String)source.adapter.getItem(source.position));
				WeituoXEDYqsq.sendRequest(source.adapter.owner, WeituoXEDYqsq.getCurrentOrder(source.adapter.owner), WeituoXEDYqsq.getSelectedDate(source.adapter.owner), null);
			}
		}
	}
}
