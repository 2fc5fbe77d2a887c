/*
 * Shows categories in a two-column grid with even spacing. onCreateView sets up the RecyclerView
 * and, when the stored key matches and the network is available, makes a cat_list request for page
 * 1. A successful, non-empty reply is appended to arrayList and a fresh CategoryAdapter is set;
 * loadCategories is called only from onCreateView.
 */
package lantevik.online.radio.Fragment;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.online.radio.Adapter.CategoryAdapter;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.asyncTask.LoadCat;
import lantevik.online.radio.interfaces.CatListener;
import lantevik.online.radio.item.ListItem_Category;

public class CategoriesFragment extends Fragment {

    private RecyclerView recyclerView_category;
    private CategoryAdapter adapterCat;
    private Methods methods;
    private ArrayList<ListItem_Category> arrayList;
    /**
     * Advanced after each successful, non-empty reply.
     */
    private int page = 1;
    public View rootView;

    public CategoriesFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.categories_fragment,container, false);

        methods = new Methods(getActivity());

        arrayList = new ArrayList<>();

        recyclerView_category = rootView.findViewById(R.id.category);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView_category.setLayoutManager(layoutManager);
        // 2dp gaps with outer edges included, matching the two-column layout manager.
        recyclerView_category.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView_category.setItemAnimator(new DefaultItemAnimator());

        if (Setting.lantevik_key.equals(Setting.itemAbout.getLantevik_key())) {
            loadCategories();
        }

        setHasOptionsMenu(true);

        return rootView;
    }

    private void loadCategories() {
        if (methods.isNetworkAvailable()){
            new LoadCat(new CatListener() {
                @Override
                public void onStart() {
                    if (arrayList.size() == 0) {
                        arrayList.clear();
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ListItem_Category> arrayListPass) {
                    // The reply can arrive after the fragment is detached; getActivity() is then
                    // null and the result is dropped.
                    if (getActivity()!=null)
                    if (success.equals("1") && !verifyStatus.equals("-1") && arrayListPass.size()!=0){

                        page = page + 1;
                        arrayList.addAll(arrayListPass);
                        setAdapter();
                    }
                }
            }, methods.getAPIRequest("cat_list",page,"","","","","","","","","","","","","","","",null)).execute();
        }
    }

    /**
     * Creates a new adapter on each call rather than notifying an existing one.
     */
    private void setAdapter() {
        adapterCat = new CategoryAdapter(arrayList, getContext());
        recyclerView_category.setAdapter(adapterCat);
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // For example, 2dp on a screen with density 2.0 gives 4px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Gives each cell side insets so that the outer margins and the gaps between columns come out
     * equal.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // item position
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, for example spanCount 2 and spacing 4: column 0 gets left 4 and
                // right 2, column 1 gets left 2 and right 4, so both edges are 4 and the middle
                // gap is 2+2=4. Integer division rounds these down.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0 and the inner gap is split, for example
                // spacing 4 over 2 columns gives column 0 right 2 and column 1 left 2; only rows
                // after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
