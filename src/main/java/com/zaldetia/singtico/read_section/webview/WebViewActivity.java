/*
 * Shows one web page in a WebView. The URL comes from the EXTRA_URL extra; it is shown in a text
 * field and loaded, and a progress bar is visible while each page loads. The back button closes
 * the activity.
 */
package com.zaldetia.singtico.read_section.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdView;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers such as ReadFragment pass the page URL.
     */
    public static final String  EXTRA_URL="extra_url";

    @BindView(R.id.activity_web_view_web_view) WebView webView;

    @BindView(R.id.activity_web_view_progress_bar) ProgressBar progressBar;

    @BindView(R.id.activity_web_view_textview_url) TextView textViewUrl;

    @OnClick(R.id.activity_web_view_imgbtn_back)
    public void goBack(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        LinearLayout mAdContainer = findViewById(R.id.activity_webview_container_adview);
        AudioMarketplaceRepository.isPremiumPurchased(this);

        // Pages may run JavaScript, while access to file and content URIs is turned off for this
        // WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setAllowContentAccess(false);

        Intent intent=getIntent();

        if (intent!=null)
        {
            String url=intent.getStringExtra(EXTRA_URL);

            Log.d("Singtico.tech", "Not null: "+url);

            textViewUrl.setText(url);

            webView.loadUrl(url);
        }
        else{

            Log.d("Singtico.tech", "Null: ");
        }

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Fires for every page start, including followed links, so the bar comes back on
                // each navigation.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }
    private AdView fbAdBanner;
    /**
     * Releases the banner if one was created; nothing is done while the field is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fbAdBanner != null) {
            fbAdBanner.destroy();
        }
    }
}
