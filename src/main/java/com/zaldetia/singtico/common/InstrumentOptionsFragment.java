/*
 * Shows a fixed layout with no behaviour of its own: onCreateView inflates fragment_tanpura into
 * the container without attaching it.
 */
package com.zaldetia.singtico.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaldetia.singtico.R;

public class InstrumentOptionsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tanpura, container, false);
    }
}
