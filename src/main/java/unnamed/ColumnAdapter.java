/*
 * Turns a TableModel into DragableListViewItem rows for a ColumnDragableTable. setModel installs
 * the model and prepares one placeholder label and color per column. getCount reports the model's
 * total rows and falls back to its loaded rows. getView maps each list position to a loaded row
 * through the model's visible start, then binds either that row, with its colors made opaque, or
 * the placeholders. The model's page id picks the row layout when a row is inflated, and for 4816
 * it is also handed to each row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;

public class ColumnAdapter extends BaseAdapter {
   /**
    * Cell count of the first loaded row, taken in setModel. It stays at 1, or at its last value,
    * when the new model has no rows.
    */
   private int colSpan;
   private int[] colors;
   private TableModel model;
   final ColumnDragableTable owner;
   private String[] labels;

   public ColumnAdapter(ColumnDragableTable table) {
      this.model = new TableModel(table);
      this.colSpan = 1;
      this.owner = table;
   }

   private void bindDefaults(DragableListViewItem item) {
      // Only pageId 4816 passes that value on to the row as a third argument.
      if(this.model.getPageId() == 4816) {
         item.setValues(this.labels, this.colors, this.model.getPageId());
      } else {
         item.setValues(this.labels, this.colors);
      }
   }

   private void bindRow(DragableListViewItem item, int row) {
      if(this.model.getPageId() == 4816) {
         item.setValues(this.model.getCellValues()[row], this.withOpaqueAlpha(this.model.getColorValues()[row]), this.model.getPageId());
      } else {
         item.setValues(this.model.getCellValues()[row], this.withOpaqueAlpha(this.model.getColorValues()[row]));
      }
   }

   /**
    * ORs in 0xFF000000 so each color is fully opaque; for example, 0x00336699 becomes 0xFF336699.
    */
   private int[] withOpaqueAlpha(int[] rowColors) {
      int[] result = new int[rowColors.length];

      for (int i = 0; i < rowColors.length; i++)
         result[i] = rowColors[i] | 0xFF000000;
      return result;
   }

   public TableModel getModel() {
      return this.model;
   }

   public void setModel(TableModel model) {
      if(model != null) {
         this.model = model;
         if(this.model.rowCount != 0) {
            this.colSpan = this.model.cellValues[0].length;
         }

         if(this.model.getColCount() > -1) {
            // Placeholders are rebuilt on each setModel to match colCount: column 0 shows the
            // owner's loading text and the rest show "--", all with color -1, which is 0xFFFFFFFF.
            this.labels = new String[this.model.getColCount()];
            this.colors = new int[this.model.getColCount()];

            for(int column = 0; column < this.model.getColCount(); ++column) {
               if(column == 0) {
                   this.labels[column] = this.owner.loading;
                   this.colors[column] = -1;
               } else {
                   this.labels[column] = "--";
                   this.colors[column] = -1;
               }
            }
         }
      }

   }

   @Override
   public int getCount() {
      // The total row count wins when it is positive. With totalRows 200, rowCount 30 and
      // visibleStart 0, the list has 200 entries, and entries 30 to 199 show placeholders.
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
      // With visibleStart 40, position 45 becomes row 5, and position 10 becomes -30, which falls
      // back to placeholders.
      int start = this.model.getVisibleStart();
      if(start > 0) {
         position -= start;
      }

      if(this.model instanceof TableModel) {
          DragableListViewItem item;
          if(convertView == null) {
              // the row layout depends on the page id held by the model
              if(this.model.getPageId() == 4816) {
                   item = (DragableListViewItem)this.owner.inflater.inflate(2130903051, null);
              } else if(this.model.getPageId() == 4052 || this.model.getPageId() == 4050 || this.model.getPageId() == 4053 || this.model.getPageId() == 4049 || this.model.getPageId() == 4051 || this.model.getPageId() == 4780 || this.model.getPageId() == 4781 || this.model.getPageId() == 4827) {
                   item = (DragableListViewItem)this.owner.inflater.inflate(2130903047, null);
              } else {
                  item = (DragableListViewItem)this.owner.inflater.inflate(2130903053, null);
              }

              // The layout is chosen only when a view is inflated, so a recycled view keeps its
              // layout even if pageId has changed.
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
