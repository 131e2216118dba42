/*
 * List adapter that shows the repayment records of a MicroLoanRepayment view. It reads the list
 * through its static accessor on every call, so it always uses the current list, and a null list
 * counts as empty. Rows are inflated once from a layout resource, and their views are cached in a
 * RepaymentViewHolder kept as the row's tag. Every row button reports clicks back to the repayment
 * view, and the position stored in each button's tag tells which record was clicked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanRepayment;

public class MicroLoanRepaymentAdapter extends BaseAdapter {

    final MicroLoanRepayment repayment;

    public MicroLoanRepaymentAdapter(MicroLoanRepayment repayment) {
        this.repayment = repayment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view requests no rows until a list is set.
        return MicroLoanRepayment.getRepaymentList(repayment) != null ? MicroLoanRepayment.getRepaymentList(repayment).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return MicroLoanRepayment.getRepaymentList(repayment) != null ? MicroLoanRepayment.getRepaymentList(repayment).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves; with no list the id is 0.
        return MicroLoanRepayment.getRepaymentList(repayment) != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view when there is no list; getCount reports 0 in that case, so a list view
        // does not normally get here.
        if (MicroLoanRepayment.getRepaymentList(repayment) == null)
            return null;

        RepaymentViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag, so the lookups and listener wiring
        // below run once per inflated row.
        if (convertView != null) {
            viewHolder = (RepaymentViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(repayment.getContext()).inflate(2130903688, null);
            viewHolder = new RepaymentViewHolder(repayment);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_title);
            viewHolder.amountView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_amount);
            viewHolder.dateView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_date);
            viewHolder.statusView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_status);
            viewHolder.typeView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_type);
            viewHolder.rateView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_rate);
            viewHolder.periodView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_period);
            viewHolder.remarkView = (TextView)convertView.findViewById(R.id.micro_loan_repayment_item_remark);
            viewHolder.payButton = (Button)convertView.findViewById(R.id.micro_loan_repayment_item_pay);
            viewHolder.detailButton = (Button)convertView.findViewById(R.id.micro_loan_repayment_item_detail);
            viewHolder.cancelButton = (Button)convertView.findViewById(R.id.micro_loan_repayment_item_cancel);
            viewHolder.infoButton = (Button)convertView.findViewById(R.id.micro_loan_item_info);
            viewHolder.signButton = (Button)convertView.findViewById(R.id.micro_loan_repayment_item_sign);
            // All five buttons share the repayment view as their click listener. That listener
            // gets only the clicked view, so the position tags set below say which record was
            // clicked.
            viewHolder.cancelButton.setOnClickListener(repayment);
            viewHolder.payButton.setOnClickListener(repayment);
            viewHolder.detailButton.setOnClickListener(repayment);
            viewHolder.infoButton.setOnClickListener(repayment);
            viewHolder.signButton.setOnClickListener(repayment);
            convertView.setTag(viewHolder);
        }
        // The text views are filled in a fixed pairing: titleView gets loanNo, amountView
        // loanDate, dateView dueDate, statusView principal, typeView interest and rateView
        // penalty.
        viewHolder.titleView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).loanNo);
        viewHolder.amountView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).loanDate);
        viewHolder.dateView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).dueDate);
        viewHolder.statusView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).principal);
        viewHolder.typeView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).interest);
        viewHolder.rateView.setText(MicroLoanRepayment.getRepaymentList(repayment).get(position).penalty);
        // Tags are reset on every bind because recycled rows move between positions; a stale tag
        // would make a button act on the wrong record.
        viewHolder.infoButton.setTag(Integer.valueOf(position));
        viewHolder.detailButton.setTag(Integer.valueOf(position));
        viewHolder.cancelButton.setTag(Integer.valueOf(position));
        viewHolder.payButton.setTag(Integer.valueOf(position));
        viewHolder.signButton.setTag(Integer.valueOf(position));
        // The record's remark decides which buttons show; showBtnDynamic gets the holder so it can
        // change them directly.
        String remark = MicroLoanRepayment.getRepaymentList(repayment).get(position).getRemark();
        repayment.showBtnDynamic(remark, viewHolder);
        return convertView;
    }
}
