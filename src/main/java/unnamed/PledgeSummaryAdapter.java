/*
 * Lists the stocks passed to setItems as summary rows of code and name, loan amount with a fixed
 * suffix, and the max shares value. The list is supplied from outside and only read here; until
 * setItems gets a non-null list, getCount is 0 and no row is drawn. getItem always returns null,
 * so rows can't be fetched through the adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanAddPledge;

import java.util.List;

public class PledgeSummaryAdapter extends BaseAdapter {

	private List items;
	final MicroLoanAddPledge pledge;
	private PledgeSummaryHolder holder;
	
	
	public PledgeSummaryAdapter(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	public void setItems(List itmes) {
		this.items = itmes;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			holder = new PledgeSummaryHolder(pledge);
			view = LayoutInflater.from(pledge.getContext()).inflate(R.layout.microloan_result_summary_page_layout, null);
			holder.titleView = (TextView) view.findViewById(R.id.summary_title);
			holder.amountView = (TextView) view.findViewById(R.id.summary_loan_amount);
			holder.statusView = (TextView) view.findViewById(R.id.loan_status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PledgeSummaryHolder) view.getTag();
		}
		
		// Every element must be a PledgeStockItem; the status column shows whatever
		// computeMaxShares last stored.
		holder.titleView.setText(((PledgeStockItem) items.get(position)).getStockCode() + "\t" + ((PledgeStockItem) items.get(position)).getStockName());
		holder.amountView.setText(((PledgeStockItem) items.get(position)).getLoanAmount() + "元");
		holder.statusView.setText(((PledgeStockItem) items.get(position)).getMaxShares());
		return view;
	}
}
