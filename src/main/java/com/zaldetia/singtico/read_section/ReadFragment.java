/*
 * Loads articles from the Firestore collection "articles", newest first and straight from the
 * server, and lists them in a RecyclerView while a progress dialog is up. onCreateView inflates
 * the layout, and onViewCreated builds the adapter and starts the query. The query's listeners
 * hand the mapped list to the adapter. Tapping a row opens its URL in WebViewActivity and, on some
 * taps, asks AdsManager for an interstitial, counted by the fragment's tap counter.
 */
package com.zaldetia.singtico.read_section;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.admobs.AdsManager;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;
import com.zaldetia.singtico.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReadFragment extends Fragment {

    /**
     * Binds each Article to a row of item_read_list and opens it on tap; it has no list and
     * reports zero rows until the query succeeds.
     */
    private class ReadItemsAdapter extends RecyclerView.Adapter<ReadItemsAdapter.ViewHolder>
    {
        private List<Article> articles;

        /**
         * Replaces the whole list and redraws every row, so each successful query starts from
         * scratch.
         */
        public void setArticles(List<Article> articles) {
            this.articles = articles;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(requireContext()).inflate(R.layout.item_read_list,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Article article=articles.get(position);
            holder.textViewSource.setText(article.getSource());
            holder.textViewSubtitle.setText(article.getSubtitle());
            holder.textViewTitle.setText(article.getTitle());

            // createdAt is read as milliseconds since the epoch; hh with a gives a 12-hour clock,
            // so 18:05 shows as 06:05 PM.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            Date dateTime=new Date(article.getCreatedAt());
            holder.textViewDateTime.setText(formatter.format(dateTime));

            // The listener is set again on each bind, so it uses the position of the row as last
            // bound.
            holder.itemView.setOnClickListener(view -> {

                // clickCount lives on the fragment, so the count carries across all rows rather
                // than per row.
                clickCount++;

                // adClickRemainder is never assigned, so it stays 0. Every third tap (3, 6, 9...)
                // also asks for an interstitial; every tap opens the article.
                if (adClickRemainder==clickCount % 3) {

                    // The callback is empty, so the article opens without waiting for the ad to
                    // close.
                    AdsManager.showInterstitialAd(requireActivity(), () -> {

                    });

                }

                Intent intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL,articles.get(position).getUrl());
                startActivity(intent);

            });
        }

        @Override
        public int getItemCount() {
            if (articles==null){
                return 0;
            }
            else{
                return articles.size();
            }
        }

        /**
         * Looks up the four text views once per row view, so binding doesn't search the layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView textViewSubtitle,textViewSource,textViewDateTime,textViewTitle;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewSubtitle=itemView.findViewById(R.id.item_read_list_textview_subtitle);
                textViewTitle=itemView.findViewById(R.id.item_read_list_textview_title);
                textViewSource=itemView.findViewById(R.id.item_read_list_textview_source);
                textViewDateTime=itemView.findViewById(R.id.item_read_list_textview_date_time);

            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shown until the query ends; both the success and the failure listener dismiss it. Once
        // the fragment is gone, with the window of its activity, they do nothing.
        ProgressDialog progressDialog =new ProgressDialog(requireContext());
        progressDialog.setMessage(getString(R.string.loading_articles_text));
        progressDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.fragment_webview_notification_list_recycler_view);
        ReadItemsAdapter adapter = new ReadItemsAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

        // Source.SERVER skips the local cache, so with no connection the failure listener runs
        // instead of showing cached articles.
        firebaseFirestore.collection("articles").orderBy("createdAt",Query.Direction.DESCENDING).get(Source.SERVER)
                .addOnSuccessListener(queryDocumentSnapshots -> {

                    // The listeners may fire after the fragment has left its activity; returning
                    // early keeps them from touching a detached fragment.
                    if (!isAdded()) return;

                    Log.d("Singtico.tech", "onViewCreated: Success "+queryDocumentSnapshots.getDocuments().size());

                    List<Article> articles = new ArrayList<>();

                    for (DocumentSnapshot documentSnapshot:queryDocumentSnapshots.getDocuments())
                    {
                        // Each document's fields are mapped onto a new Article by property name.
                        Article articleItem = documentSnapshot.toObject(Article.class);
                        articles.add(articleItem);
                    }

                    adapter.setArticles(articles);

                    progressDialog.dismiss();
                })
                .addOnFailureListener(e -> {

                    if (!isAdded()) return;

                    progressDialog.dismiss();

                    // The localized error text is appended right after the error string, with no
                    // separator added here.
                    UIUtils.showErrorSnackBar(recyclerView.getRootView(),getString(R.string.error)+e.getLocalizedMessage());

                    Log.d("Singtico.tech", "onViewCreated: Failed "+e.getMessage());
                });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_web_view_notification_list,container,false);
    }

    /**
     * clickCount grows by one on each row tap, and only its remainder mod 3 is used.
     */
    private int adClickRemainder,clickCount;
}
