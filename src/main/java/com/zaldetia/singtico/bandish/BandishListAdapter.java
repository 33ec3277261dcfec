/*
 * Shows Bandish items in a RecyclerView with their English and Hindi titles, gives the fast
 * scroller each title's first letter as section text, and filters by English title. setBandishes
 * stores the shown list plus a full copy. The filter always searches that copy and refills the
 * shown list in place. Each row's tag holds its position, so the shared click listener can look up
 * the item with getItem.
 */
package com.zaldetia.singtico.bandish;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.l4digital.fastscroll.FastScroller;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class BandishListAdapter extends RecyclerView.Adapter<BandishListAdapter.ViewHolder>
        implements FastScroller.SectionIndexer, Filterable {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitleEnglish;
        private TextView textViewTitleHindi;

        public ViewHolder(View bandishView) {
            super(bandishView);

            textViewTitleEnglish = bandishView.findViewById(
                    R.id.item_bandish_textview_title_english
            );
            textViewTitleHindi = bandishView.findViewById(
                    R.id.item_bandish_textview_title_hindi
            );
        }
    }

    private View.OnClickListener onClickListener;
    /**
     * The list passed to setBandishes, not a copy, so when publishResults clears and refills it,
     * the caller's list changes too.
     */
    private List<Bandish> bandishes;
    /**
     * Unfiltered snapshot used as the source for every filter pass.
     */
    private List<Bandish> bandishesFull;
    private Context context;

    public BandishListAdapter(Context context){
        this.context = context;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * The position indexes the current, possibly filtered, list.
     */
    public Bandish getItem(int position){
        return bandishes.get(position);
    }

    public void setBandishes(List<Bandish> data) {
        bandishes = data;
        // data must not be null, because the copy constructor throws on null.
        bandishesFull = new ArrayList<>(bandishes);
        notifyDataSetChanged();
    }

    @Override
    public BandishListAdapter.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_bandish, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Bandish bandish = bandishes.get(position);
        if (bandish != null) {
            String bandishTitleEnglish = bandish.getTitleEnglish();
            // Capitalizes only the first character: "yaman kalyan" shows as "Yaman kalyan". An
            // empty or null title throws here.
            viewHolder.textViewTitleEnglish.setText(bandishTitleEnglish.substring(0, 1).toUpperCase()
                    .concat(bandishTitleEnglish.substring(1)));
            viewHolder.textViewTitleHindi.setText(bandish.getTitleHindi());
        }
        if (onClickListener != null) {
            viewHolder.itemView.setOnClickListener(onClickListener);
        }
        // The click handler reads this tag to find the item, and notifyDataSetChanged rebinds
        // rows, so the tag stays current after filtering.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return bandishes == null ? 0 : bandishes.size();
    }

    @Override
    public CharSequence getSectionText(int position) {
        if(getItemCount() > 0 && bandishes != null){
            Bandish bandish = bandishes.get(position);
            if(bandish != null){
                // For a title of "bhairavi" the section shown is "B".
                return bandish.getTitleEnglish().substring(0, 1).toUpperCase();
            }
        }
        return null;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Bandish> filteredBandishes = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredBandishes.addAll(bandishesFull);
            } else {
                // Matching is a case-insensitive substring test. " YAM" becomes "yam" and matches
                // "Raag Yaman". The empty check runs before trimming, so input of only spaces
                // trims to "" and matches every title.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Bandish item : bandishesFull) {
                    if (item.getTitleEnglish().toLowerCase().contains(filterPattern))
                        filteredBandishes.add(item);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredBandishes;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (bandishes != null && results != null && results.values != null) {
                List<Bandish> resultsValue = (List<Bandish>) results.values;
                // A missed search is logged only when the untrimmed text has at least 3 characters
                // and nothing matched, so "ab " counts as 3.
                if(constraint != null && constraint.toString().length() >= 3 && resultsValue.size() == 0){
                    AnalyticsHelper.logEvent(
                            ((Activity) context).getApplication(),
                            "missed_bandish_search",
                            constraint.toString(),
                            ""
                    );
                }
                // Clearing and refilling in place keeps the same list object that getItem and the
                // click handler read.
                bandishes.clear();
                bandishes.addAll(resultsValue);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }
}
