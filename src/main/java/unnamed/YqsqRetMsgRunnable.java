package unnamed;

import com.evtanix.android.component.WeituoXEDYqsq;

//弹出窗口，显示返回信息内容
/**
 * 逾期申请返回消息对象
 *
 */
public class YqsqRetMsgRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDYqsq owner;
	/**
	 * DataResponse对象
	 * */
	final DataResponse result;
	
	/**
	 * 有参构造函数
	 * 
	 * @param  _owner 外层对象的引用
	 * @param result 
	 *                DataResponse对象
	 * */
	public YqsqRetMsgRunnable(WeituoXEDYqsq _owner, DataResponse result) {
		owner = _owner;
		this.result = result;
	}
	
	/**
	 * 弹出窗口，显示返回的数据
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		// result must be non-null. Caption and content are read when the runnable runs, not when
		// it is constructed.
		owner.showRetMsgDialog(result.getCaption(), result.getContent());
	}
}
