package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.WeituoXEDYqsq;

import java.util.ArrayList;

// 创建下拉框的adapter
/**
 * 下拉框适配器对象
 *
 */
public class DropdownAdapter extends BaseAdapter {
	/**
	 * 包含下拉选项的ArrayList对象
	 * */
	private ArrayList items;

	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDYqsq owner;
	
	/**
	 * 界面加载对象
	 * */
	private LayoutInflater inflater;
	
	/**
	 * ListView数据临时存储对象
	 * */
	private ViewHolder holder;
	
	/**
	 * 标记正在操作哪个Dialog的标志
	 *     100代表订单Dialog
	 *     200代表执行日期Dialog
	 * */
	int mode;
	
	/**
	 * 有参构造方法
	 * 
	 * @param owner 外层对象的引用
	 * @param context 上下文
	 * @param data 展开下拉的数据
	 * @param mode 标记正在操作哪个Dialog的标志
	 * */
	public DropdownAdapter(WeituoXEDYqsq owner, Context context, ArrayList data, int mode) {
		// context is not stored, and inflation later uses the owner's context. data is kept by
		// reference, so later changes to that list show here.
		this.owner = owner;
	    items = data;
	    this.mode = mode;
	}
	
	/**
	 * 获取items的长度
	 * @override
	 * @return items的长度
	 * @see android.widget.BaseAdapter#getCount()
	 * */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * 获取items中某一项的值
	 * 
	 * @param position 获取位置的索引值
	 * @override
	 * @return items中索引值为position的对象
	 * @see android.widget.BaseAdapter#getItem(int)
	 * */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获得items中某一项的索引值
	 * 
	 * @param position 获得位置的索引值
	 * @override
	 * @return 一直返回0
	 * @see android.widget.BaseAdapter#getItemId(int)
	 * */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	/**
	 * 创建或复用下拉项视图，显示文字并绑定点击事件
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items must be Strings, or this cast throws ClassCastException.
		String title = (String)items.get(position);
		// A recycled row takes its holder from the tag. Only a new row inflates select_item and
		// attaches a holder.
		if (convertView == null) {
			inflater = LayoutInflater.from(owner.getContext());
			convertView = inflater.inflate(R.layout.select_item, null);
			holder = new ViewHolder(owner);
			holder.titleView = (TextView)convertView.findViewById(R.id.txt_title);
        	convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.titleView.setText((String)items.get(position));
		// A fresh listener replaces the old one on each bind, so a recycled row reports its
		// current position.
		holder.titleView.setOnClickListener(new ItemClickListener(this, position));
		
		return convertView;
	}
}
