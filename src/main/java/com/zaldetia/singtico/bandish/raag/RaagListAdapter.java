/*
 * Shows a list of raag names in a RecyclerView, lets a search query narrow it, and gives the fast
 * scroller a two-character label per row. setRaagList stores the list that is shown and also keeps
 * a separate full copy. The filter searches that copy and writes its matches back into the shown
 * list in place, so clearing the query brings every name back. One click listener, set before
 * binding, is shared by all rows.
 */
package com.zaldetia.singtico.bandish.raag;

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

public class RaagListAdapter extends RecyclerView.Adapter<RaagListAdapter.ViewHolder> implements FastScroller.SectionIndexer, Filterable {

    private List<String> raagList;
    private List<String> raagListFull;

    private Context context;

    private View.OnClickListener onClickListener;

    public RaagListAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public RaagListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RaagListAdapter.ViewHolder holder, int position) {
        holder.textViewRaag.setText(raagList.get(position));
        if (onClickListener != null) {
            holder.itemView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set, so the view can bind before any data arrives.
        return raagList != null ? raagList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewRaag;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewRaag = itemView.findViewById(R.id.item_single_text_textview_text);
        }
    }

    /**
     * A null list keeps the old full copy and skips the refresh.
     */
    public void setRaagList(List<String> raagList) {
        this.raagList = raagList;
        if (this.raagList != null) {
            // Filtering searches this copy, because publishResults clears and refills raagList
            // itself.
            raagListFull = new ArrayList<>(raagList);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getSectionText(int position) {
        // Each name needs at least two characters, or substring throws.
        return raagList.get(position).substring(0, 2);
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<String> filteredList = new ArrayList<>();
            // An empty query returns every name. Otherwise the trimmed, lower-cased query is
            // matched anywhere in each lower-cased name, so "yam " matches "Yaman".
            if (charSequence != null && charSequence.length() == 0) {
                filteredList.addAll(raagListFull);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (String raag : raagListFull) {
                    if (raag.toLowerCase().contains(filterPattern)) {
                        filteredList.add(raag);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (raagList != null && filterResults != null && filterResults.values != null) {
                List<String> result = (List<String>) filterResults.values;
                // A missed search is logged only for queries of three or more characters that
                // match nothing. The cast means context must be an Activity.
                if (charSequence.toString().length() >= 3 && result.size() == 0) {
                    AnalyticsHelper.logEvent(((Activity) context).getApplication(), "missed_raag_search", charSequence.toString(), "");
                }
                raagList.clear();
                raagList.addAll(result);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }
}
