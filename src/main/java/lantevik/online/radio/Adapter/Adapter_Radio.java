/*
 * Maps adapter positions onto list indexes and adds one extra last position for the footer, then
 * picks each row's type from that mapping: the footer position, a null entry for an ad, and
 * anything else for a station. Station rows are inflated from rowLayout, which a subclass may
 * change in its constructor. Ad rows are empty containers that receive one AdView on their first
 * bind, and adViews keeps each AdView until destroyNativeAds releases it.
 */
package lantevik.online.radio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.item.ItemSong;

/**
 * Station rows over the screen's own list, then one footer row with a spinner. A null item is an ad
 * slot, shown as a row of its own view type (1000 and above).
 */
public class Adapter_Radio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RecyclerItemClickListener {
        void onClickListener(ItemSong itemSong, int position);
    }

    /**
     * A view type that is neither VIEW_ITEM nor VIEW_FOOTER gets the ad container.
     */
    private static final int VIEW_ITEM = 1, VIEW_FOOTER = 2, VIEW_AD = 1000;

    private final Context context;
    private final ArrayList<ItemSong> arrayList;
    private final RecyclerItemClickListener listener;
    private final ArrayList<AdView> adViews = new ArrayList<>();
    /**
     * Starts true, so the footer spinner shows until hideHeader is called.
     */
    private boolean isFooterShown = true;
    /**
     * Package-visible and read only in onCreateViewHolder, so a subclass constructor can change it
     * before any row is inflated.
     */
    int rowLayout = R.layout.row_radio;

    public Adapter_Radio(Context context, ArrayList<ItemSong> arrayList, RecyclerItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title, category;

        ItemHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            category = view.findViewById(R.id.text_category);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new ItemHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
        }
        View view;
        if (viewType == VIEW_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.row_loadmore, parent, false);
        } else {
            // An ad row starts as an empty full-width LinearLayout, and the AdView is added when
            // the row is bound.
            view = new LinearLayout(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemSong itemSong = arrayList.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.title.setText(itemSong.getTitle());
            itemHolder.category.setText(itemSong.getCategory_name());
            // getAdapterPosition is read at tap time, so the reported position takes into account
            // any inserts or removals made after binding.
            holder.itemView.setOnClickListener(v -> listener.onClickListener(itemSong, holder.getAdapterPosition()));
        } else if (isHeader(position)) {
            // Reached only for the footer position, since station rows were handled above.
            holder.itemView.findViewById(R.id.progressBar_footer).setVisibility(isFooterShown ? View.VISIBLE : View.GONE);
        } else if (Setting.isAdmobNativeAd && ((LinearLayout) holder.itemView).getChildCount() == 0) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Setting.ad_native_id);
            adView.loadAd(new AdRequest.Builder().build());
            ((LinearLayout) holder.itemView).addView(adView);
            adViews.add(adView);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list for the footer, so an empty list still shows one row, the footer
        // at position 0.
        return arrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_FOOTER;
        }
        return arrayList.get(position) == null ? VIEW_AD : VIEW_ITEM;
    }

    /**
     * Despite its name, this tests for the footer position, the one just past the last list entry.
     */
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    public void hideHeader() {
        isFooterShown = false;
        // Rebinds only the footer row, which hides its spinner.
        notifyItemChanged(arrayList.size());
    }

    public void destroyNativeAds() {
        // Destroys every AdView that onBindViewHolder created for this adapter.
        for (AdView adView : adViews) {
            adView.destroy();
        }
    }
}
