/*
 * Binds each category's name to a cell. A tap starts Cat_ID_Activity from the constructor's
 * context, with the category's id under "cid" and its name under "name".
 */
package lantevik.online.radio.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.radio.Activity.Cat_ID_Activity;
import lantevik.online.radio.R;
import lantevik.online.radio.item.ListItem_Category;

/**
 * Category cells; a tap opens that category's stations.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private final ArrayList<ListItem_Category> arrayList;
    private final Context context;

    public CategoryAdapter(ArrayList<ListItem_Category> arrayList, Context context) {
        // The list is kept as given, not copied, so the owner's later changes show after it calls
        // a notify method.
        this.arrayList = arrayList;
        this.context = context;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_category_name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ListItem_Category category = arrayList.get(position);
        holder.name.setText(category.getName());
        // The listener captures the category bound at this position, and every bind sets a new
        // listener, so a recycled cell never opens its previous category.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, Cat_ID_Activity.class);
            intent.putExtra("cid", category.getId());
            intent.putExtra("name", category.getName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Every entry is a cell; this adapter has no footer or ad rows.
        return arrayList.size();
    }
}
