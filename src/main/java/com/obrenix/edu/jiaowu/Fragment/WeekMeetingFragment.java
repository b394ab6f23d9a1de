/*
 * Shows one image, loaded by ImageUtils.loadBitmap with the name WeekMeeting once in onCreate and
 * kept in a field, so each view rebuilt by onCreateView reuses it without loading again.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.image.ImageUtils;

public class WeekMeetingFragment extends Fragment {
    private static String TAG = WeekMeetingFragment.class.getSimpleName();
    @BindView(R.id.image)
    ImageView imageView;
    Unbinder unbinder;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = ImageUtils.loadBitmap("WeekMeeting");
        // Logs the loaded bitmap object, or null if nothing was returned.
        Log.i(TAG, "onCreate: " + bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekmeet, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setImageBitmap accepts null, which leaves the view without an image.
        imageView.setImageBitmap(bitmap);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // imageView is null after this until the next onCreateView, but the bitmap field is kept.
        unbinder.unbind();
    }
}
