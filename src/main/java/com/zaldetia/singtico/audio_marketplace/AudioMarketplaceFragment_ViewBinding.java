/*
 * Connects AudioMarketplaceFragment's four view fields to views found by ID under the given root,
 * and clears them again on unbind. The constructor throws if a required view is missing or has the
 * wrong type. unbind works only once; a second call throws IllegalStateException.
 */
package com.zaldetia.singtico.audio_marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldetia.singtico.R;

public class AudioMarketplaceFragment_ViewBinding implements Unbinder {
  private AudioMarketplaceFragment target;

  @UiThread
  public AudioMarketplaceFragment_ViewBinding(AudioMarketplaceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.groupLoginWithGoogle = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_overlay_login, "field 'groupLoginWithGoogle'", ViewGroup.class);
    target.textViewLoginSupportText = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_textview_login_support_text, "field 'textViewLoginSupportText'", TextView.class);
    target.btnSignInWithGoogle = Utils.findRequiredViewAsType(source, R.id.fragment_audio_marketplace_btn_signin_with_google, "field 'btnSignInWithGoogle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioMarketplaceFragment target = this.target;
    // The target reference doubles as the bound flag: it is cleared before the fields, so a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, so autoDownload sees a null recyclerView and
    // starts waiting.
    target.recyclerView = null;
    target.groupLoginWithGoogle = null;
    target.textViewLoginSupportText = null;
    target.btnSignInWithGoogle = null;
  }
}
