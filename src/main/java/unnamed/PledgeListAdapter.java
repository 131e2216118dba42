/*
 * Feeds the pledge page's stock list to a list view, one row per PledgeStockItem. Each row shows
 * code and name, the amount from computeAmount, the item's selected state, an optional supplement
 * line and the loan amount. The page itself listens to each row's checkbox and loan amount text,
 * and each checkbox is tagged with its row position.
 */
package unnamed;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeListAdapter extends BaseAdapter {

	final MicroLoanAddPledge pledge;
	private PledgeListHolder holder;
	
	
	public PledgeListAdapter(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	@Override
	public int getCount() {
		return MicroLoanAddPledge.getStockList(pledge) != null ? MicroLoanAddPledge.getStockList(pledge).size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return MicroLoanAddPledge.getStockList(pledge) != null ? MicroLoanAddPledge.getStockList(pledge).get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return MicroLoanAddPledge.getStockList(pledge) != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(pledge.getContext()).inflate(R.layout.microloan_pledge_stock_list_item_layout, null);
			holder = new PledgeListHolder(pledge);
			holder.checkBox = (CheckBox) view.findViewById(R.id.stock_check);
			holder.titleView = (TextView) view.findViewById(R.id.stock_title);
			holder.amountView = (TextView) view.findViewById(R.id.stock_amount);
			holder.loanAmountView = (TextView) view.findViewById(R.id.stock_loan_amount);
			// setFlags replaces all other paint flags with the underline flag, so anti-aliasing is
			// turned back on in the next step.
			holder.loanAmountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.loanAmountView.getPaint().setAntiAlias(true);
			// Views are looked up and listeners attached only when a row is first inflated; every
			// loan amount click goes to the page.
			holder.loanAmountView.setOnClickListener(pledge);
			holder.supplementLabel = (TextView) view.findViewById(R.id.supplement_label);
			holder.supplementLabel.setText("补充金额:");
			holder.supplementLayout = (LinearLayout) view.findViewById(R.id.supplement_layout);
			holder.supplementValueView = (TextView) view.findViewById(R.id.supplement_amount);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PledgeListHolder) view.getTag();
		}
		
		PledgeStockItem item = null;
		// This step needs a non-null stock list; when the item at this position is null, the row's
		// views are left as they were.
		if ((item = ((PledgeStockItem) MicroLoanAddPledge.getStockList(pledge).get(position))) != null) {
			holder.titleView.setText(item.getStockCode() + "\t" + item.getStockName());
			// computeAmount also stores the value it returns in the item.
			holder.amountView.setText(item.computeAmount());
			// The listener is removed while setChecked applies the stored state, so rebinding a
			// recycled row reports no change to the page. It is then put back for user taps.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(item.isSelected());
			holder.checkBox.setOnCheckedChangeListener(pledge);
			holder.checkBox.setTag(position);
			// The supplement line appears only for items with a margin ratio, as that ratio plus a
			// fixed suffix; otherwise the line is removed from the layout.
			if (item.getMarginRatio() != null) {
				holder.supplementLayout.setVisibility(View.VISIBLE);
				holder.supplementValueView.setText(item.getMarginRatio() + "元");
			} else {
				holder.supplementLayout.setVisibility(View.GONE);
			}
			// A missing loan amount shows a fixed prompt instead.
			if (item.getLoanAmount() != null) {
				holder.loanAmountView.setText(item.getLoanAmount());
			} else {
				holder.loanAmountView.setText("请输入借款金额");
			}
		}
		return view;
	}
}
