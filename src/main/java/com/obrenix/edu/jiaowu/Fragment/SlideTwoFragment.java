/*
 * Inflates the shared slide layout and sets the second guide drawable on its image view. It
 * matches the other slide fragments except for the drawable it shows.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrenix.edu.jiaowu.R;

/**
 * An intro slide showing one guide picture.
 */
public class SlideTwoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide, container, false);
        ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(R.drawable.guide2);
        return view;
    }
}
