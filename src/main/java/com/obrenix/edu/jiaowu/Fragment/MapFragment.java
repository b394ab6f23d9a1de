/*
 * Inflates the location layout for the tab without attaching it to the container; the fragment
 * holds no state or logic of its own.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.edu.jiaowu.R;

/**
 * The location tab: where the college is.
 */
public class MapFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }
}
