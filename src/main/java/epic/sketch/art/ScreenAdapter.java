/*
 * Adapter for a horizontal overlay list, with one square image for each drawable id in the table.
 * The selected position gets a yellow background and the rest dark gray. Subclasses pass in one of
 * the editor's tables, and setSelectFilter redraws the list through notifyDataSetChanged.
 */
package epic.sketch.art;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The overlay list of one panel: an item for each drawable of its table, the selected one marked.
 */
public class ScreenAdapter extends BaseAdapter {

    private final Context context;
    private final int[] table;
    /**
     * Index into table of the marked item; it starts at the first entry and is not range-checked.
     */
    private int selectFilter = 0;

    ScreenAdapter(Context context, int[] table) {
        this.context = context;
        this.table = table;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return table.length;
    }

    @Override
    public Object getItem(int i) {
        return table[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // 56 dp in pixels, for example 112 at density 2.0, which gives a padding of 112 / 8 = 14
        // pixels on each side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        // A new view is built on every call, because convertView is not reused.
        ImageView item = new ImageView(context);
        item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        item.setPadding(size / 8, size / 8, size / 8, size / 8);
        item.setImageResource(table[i]);
        item.setBackgroundColor(i == selectFilter ? Color.YELLOW : Color.DKGRAY);
        return item;
    }
}
