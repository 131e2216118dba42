package unnamed;

import android.view.View;

/**
 * ListView子项被点击事件处理对象
 *
 */
class ItemClickListener implements View.OnClickListener {
	
	/**
	 * 适配器对象
	 * */
	final DropdownAdapter adapter;
	
	/**
	 * 点击的索引值
	 * */
	final int position;
	
	/**
	 * 构造函数
	 * 
	 * @param adapter 适配器对象
	 * @param position 点击的索引值
	 * */
	ItemClickListener(DropdownAdapter adapter, int position) {
	    this.adapter = adapter;
	    this.position = position;
	}
	/**
	 * Click事件
	 * 
	 * @param v View对象
	 * */
	@Override
	public void onClick(View v) {
		// Selection is posted through owner.post instead of running inside the click callback.
		adapter.owner.post(new ItemSelectRunnable(this));
	}

}
