/*
 * List adapter over the ChicangItem list that ChicangSetTable.getItems exposes, so it holds no
 * rows of its own. Each row shows an item's name, its code, two edit fields filled from
 * primaryInput and secondaryInput, and a checked view. That view is ticked when the code is in the
 * table's checked-codes list. addItem and moveItem change the shared list and then notify the list
 * view, and the table also acts as the click listener for each row's checked view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.ChicangSetTable;

public class ChicangSetAdapter extends BaseAdapter {
   String defaultText;
   String emptyText = "--";
   int itemLayoutId = 2130903637;
   final ChicangSetTable table;

   public ChicangSetAdapter(ChicangSetTable table) {
      this.table = table;
      // Name shown when the table's item list is null; it is read once from a string resource.
      this.defaultText = table.getResources().getString(2131296564);
   }

   public void addItem(ChicangItem item) {
      ChicangSetTable.getItems(this.table).add(item);
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      int count;
      if(ChicangSetTable.getItems(this.table) == null) {
         count = 0;
      } else {
         count = ChicangSetTable.getItems(this.table).size();
      }

      return count;
   }

   @Override
   public Object getItem(int position) {
      return ChicangSetTable.getItems(this.table).get(position);
   }

   @Override
   public long getItemId(int position) {
      return 2130903637L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = View.inflate(this.table.getContext(), this.itemLayoutId, null);
         // The table is set as the listener only when a row is inflated; recycled rows already
         // carry it.
         convertView.findViewById(2131101101).setOnClickListener(this.table);
      }

      TextView nameView = (TextView)convertView.findViewById(2131101097);
      String text = this.defaultText;
      if(ChicangSetTable.getItems(this.table) != null) {
         text = ((ChicangItem)ChicangSetTable.getItems(this.table).get(position)).name;
      }

      if(text != null) {
         // Spaces are stripped before the length check, so "AB CD EF" counts as "ABCDEF", which is
         // six characters, and is shown as "ABCDE..".
         text = text.replaceAll(" ", "");
      }

      // names longer than five characters are shortened
      if(text != null && text.length() > 5) {
         text = text.substring(0, 5) + "..";
      }

      nameView.setText(text);
      TextView codeView = (TextView)convertView.findViewById(2131101098);
      text = this.emptyText;
      if(ChicangSetTable.getItems(this.table) != null) {
         text = ((ChicangItem)ChicangSetTable.getItems(this.table).get(position)).code;
      }

      codeView.setText(text);
      EditText primaryEdit = (EditText)convertView.findViewById(2131101099);
      if(ChicangSetTable.getItems(this.table) != null) {
         String value = ((ChicangItem)ChicangSetTable.getItems(this.table).get(position)).primaryInput;
         // Empty or null input sets the field to "" explicitly, so a recycled row does not keep
         // the previous item's text.
         if(value != null && value.length() > 0) {
            primaryEdit.setText(value);
         } else {
            primaryEdit.setText("");
         }
      }

      EditText secondaryEdit = (EditText)convertView.findViewById(2131101100);
      if(ChicangSetTable.getItems(this.table) != null) {
         String value = ((ChicangItem)ChicangSetTable.getItems(this.table).get(position)).secondaryInput;
         if(value != null && value.length() > 0) {
            secondaryEdit.setText(value);
         } else {
            secondaryEdit.setText("");
         }
      }

      CheckedTextView checkView = (CheckedTextView)convertView.findViewById(2131101101);
      if(ChicangSetTable.getItems(this.table) != null) {
         String code = ((ChicangItem)ChicangSetTable.getItems(this.table).get(position)).code;
         if(ChicangSetTable.getCheckedCodes(this.table).size() > 0 && ChicangSetTable.getCheckedCodes(this.table).indexOf(code) >= 0) {
            checkView.setChecked(true);
         } else {
            checkView.setChecked(false);
         }
      }

      convertView.clearFocus();
      return convertView;
   }

   /**
    * Removes the item at from and inserts it at to within the shortened list: with [A, B, C],
    * moveItem(0, 2) gives [B, C, A].
    */
   public void moveItem(int from, int to) {
      if(from != to) {
         ChicangSetTable.getItems(this.table).add(to, ChicangSetTable.getItems(this.table).remove(from));
      }

      this.notifyDataSetChanged();
   }
}
