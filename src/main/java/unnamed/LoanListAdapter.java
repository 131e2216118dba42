/*
 * Binds the loan rows kept on XedLoan to list item views. Row data sits in collections on the loan
 * keyed by position (share counts, amounts, checked states, fees). getView reads them on each
 * bind, so a change shows only after notifyDataSetChanged. Each bind installs a fresh
 * LoanAmountClickListener and LoanCheckChangeListener for its position, and leaves field text to
 * XedLoan.bindLoanItem.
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

import com.evtanix.android.component.xed.XedLoan;

import java.text.DecimalFormat;

public class LoanListAdapter extends BaseAdapter {
	final XedLoan loan;

	public LoanListAdapter(XedLoan loan) {
		this.loan = loan;
	}

	/**
	 * Zero when the item list is null or empty.
	 */
	public int getCount() {
		int i = 0;
		if ((XedLoan.getLoanItems(this.loan) != null)
				&& (XedLoan.getLoanItems(this.loan).size() > 0))
			i = XedLoan.getLoanItems(this.loan).size();
		return i;
	}

	/**
	 * Null for a missing list or a position past its end.
	 */
	public Object getItem(int position) {
		Object item = null;
		if ((XedLoan.getLoanItems(this.loan) != null)
				&& (XedLoan.getLoanItems(this.loan).size() > 0)
				&& (XedLoan.getLoanItems(this.loan).size() > position))
			item = XedLoan.getLoanItems(this.loan).get(position);
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled: the view holder is created once per inflated view and kept in its tag. A
	 * position outside the item list yields a null view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if ((XedLoan.getLoanItems(this.loan) != null)
				&& (XedLoan.getLoanItems(this.loan).size() > 0)
				&& (XedLoan.getLoanItems(this.loan).size() > position)) {
			LoanItemViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(this.loan.getContext())
						.inflate(2130903168, null);
				holder = new LoanItemViewHolder(loan);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(2131100064);
                holder.nameView = (TextView) convertView
                        .findViewById(2131100065);
                holder.priceView = (TextView) convertView
                        .findViewById(2131100066);
                holder.shareCountView = (TextView) convertView
                        .findViewById(2131100062);
                holder.amountView = (TextView) convertView
                        .findViewById(2131100068);
                holder.feeLayout = (LinearLayout) convertView
                        .findViewById(2131100069);
                holder.feeView = (TextView) convertView
                        .findViewById(2131100070);
                convertView.setTag(holder);
            } else {
                holder = (LoanItemViewHolder) convertView.getTag();
            }
			// The amount is underlined.
			holder.amountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// setFlags above replaces every paint flag, so anti-aliasing has to be switched on
			// again after it.
			holder.amountView.setTextColor(this.loan.getContext().getResources()
					.getColor(2131165259));
			holder.amountView.getPaint().setAntiAlias(true);
            holder.shareCountView.setText("质押股数:"+this.loan.shareCounts.get(Integer.valueOf(position)));           
            // No amount, or an amount of zero, shows the entry prompt. Otherwise "0.##" drops
            // trailing zeros, so 2000.0 shows as 2000 and 1500.5 as 1500.5.
            if ((this.loan.loanAmounts.get(Integer.valueOf(position)) == null)
					|| (this.loan.loanAmounts.get(Integer.valueOf(position)) == 0.0D))
				holder.amountView.setText("请输入借款金额");
			else {
				DecimalFormat amountFormat = new DecimalFormat("0.##");
				holder.amountView.setText("" + amountFormat.format(loan.loanAmounts.get(Integer.valueOf(position))));
			}
			holder.amountView.setOnClickListener(new LoanAmountClickListener(this,
					holder, position));
			// The listener is detached first, so restoring the checked state of a recycled view
			// does not fire the listener bound to its previous position.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(this.loan.checkedStates.get(position));
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox
					.setOnCheckedChangeListener(new LoanCheckChangeListener(
							this, position));
			// The fee line appears only for rows that have a fee.
			if (loan.feeAmounts.get(position) != null) {
				holder.feeLayout.setVisibility(View.VISIBLE);
				holder.feeView.setText(loan.feeAmounts.get(Integer.valueOf(position)) + "元");
			} else {
				holder.feeLayout.setVisibility(View.GONE);
			}
            // Each item in the loan list must be a LoanFieldValues, or the cast fails.
            LoanFieldValues fieldValues = (LoanFieldValues) XedLoan.getLoanItems(loan).get(position);
            XedLoan.bindLoanItem(loan, convertView, fieldValues, position);
		} else {
			convertView = null;
		}
		return convertView;
	}
}
