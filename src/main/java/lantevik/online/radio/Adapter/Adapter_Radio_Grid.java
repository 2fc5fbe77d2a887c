/*
 * Changes the row layout to the grid cell right after the parent constructor runs, which is early
 * enough because rows are inflated later; everything else, footer and ad rows included, comes from
 * the parent.
 */
package lantevik.online.radio.Adapter;

import android.content.Context;

import java.util.ArrayList;

import lantevik.online.radio.R;
import lantevik.online.radio.item.ItemSong;

/**
 * Adapter_Radio with grid cells for the two-column layout.
 */
public class Adapter_Radio_Grid extends Adapter_Radio {

    public Adapter_Radio_Grid(Context context, ArrayList<ItemSong> arrayList, RecyclerItemClickListener listener) {
        super(context, arrayList, listener);
        rowLayout = R.layout.row_radio_grid;
    }
}
