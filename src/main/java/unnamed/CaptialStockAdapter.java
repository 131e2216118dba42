/*
 * Adapts a TableModel to DragableListViewItem rows for a CaptialStockListDragableTable. It works
 * like its base ColumnAdapter, but uses a single row layout and has no page-id cases. setModel
 * swaps the model and builds placeholder cells. getCount and getView read that model, and getView
 * maps list positions to model rows through the model's visible start, then binds either a loaded
 * row or the placeholders.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.CaptialStockListDragableTable;
import com.evtanix.android.component.DragableListViewItem;

public class CaptialStockAdapter extends ColumnAdapter {
   private String[] defaultLabels;
   private int[] defaultColors;
   final CaptialStockListDragableTable table;
   /**
    * Shadows the base class's model field. setModel here replaces only this one, so
    * ColumnAdapter.getModel keeps returning the model built in the base constructor.
    */
   protected TableModel model;

   public CaptialStockAdapter(CaptialStockListDragableTable table) {
      super(table);
      this.model = new TableModel(table);
      this.table = table;
   }

   private void bindDefaults(DragableListViewItem item) {
      item.setValues(this.defaultLabels, this.defaultColors);
   }

   private void bindRow(DragableListViewItem item, int row) {
      item.setValues(this.model.getCellValues()[row], this.withOpaqueAlpha(this.model.getColorValues()[row]));
   }

   /**
    * Forces the alpha byte to 0xFF so every color is opaque; for example, 0x00FF0000 becomes
    * 0xFFFF0000.
    */
   private int[] withOpaqueAlpha(int[] rowColors) {
      int[] result = new int[rowColors.length];

      for (int i = 0; i < rowColors.length; i++)
         result[i] = rowColors[i] | 0xFF000000;
    
      return result;
   }

   @Override
   public void setModel(TableModel model) {
      if(model != null) {
         this.model = model;
         this.defaultLabels = new String[this.model.getColCount()];
         this.defaultColors = new int[this.model.getColCount()];

         for (int i = 0; i < this.model.getColCount(); i++)
            if(i == 0) {
               this.defaultLabels[i] = this.table.loading;
               this.defaultColors[i] = -1;
            } else {
               this.defaultLabels[i] = "--";
               this.defaultColors[i] = -1;
            }
      }
   }

   @Override
   public int getCount() {
      int count = this.model.getTotalRows();
      if(count <= 0) {
         count = this.model.getRowCount();
      }

      return count;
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
      // List positions are offset by the model's visible start: with start 40, position 45 shows
      // model row 5, and positions outside 0..rowCount-1 get placeholders.
      int start = this.model.getVisibleStart();
      if(start > 0) {
         position -= start;
      }

      if(this.model instanceof TableModel) {
         DragableListViewItem item;
         if(convertView == null) {
            item = (DragableListViewItem)this.table.inflater.inflate(2130903043, null);
            convertView = item;
         } else {
            item = (DragableListViewItem)convertView;
         }

         if(position >= 0 && position < this.model.getRowCount()) {
            this.bindRow(item, position);
         } else {
            this.bindDefaults(item);
         }
      }

      return convertView;
   }
}
