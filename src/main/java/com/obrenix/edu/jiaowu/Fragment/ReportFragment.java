/*
 * Shows a list of Report records fetched in the background, revealing it after a card fades out.
 * onCreate reads report_flag, loads two alpha animations and starts BmobUtils.fetchReports with
 * handler. When a message with what 290 arrives, handler builds a ReportAdapter from the parcelled
 * "Reports" list and schedules three Runnables that fade and hide cardview and fade in the
 * recycler. The fetch starts before the view exists, so its result is only usable if it arrives
 * while the ButterKnife views are bound.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.adapter.ReportAdapter;
import com.obrenix.edu.jiaowu.image.BmobUtils;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.model.Report;

import java.util.List;

/**
 * 用于显示教务处公告
 */

public class ReportFragment extends Fragment {

    Unbinder unbinder;
    private java.lang.String tag = "ReportFragment";
    private View rootView;
    public List<Report> reports;
    /**
     * Read from the arguments in onCreate and passed unchanged to ReportAdapter.
     */
    public int reportFlag;
    public ReportAdapter adapter;
    /**
     * Loaded once in onCreate and reused by the delayed tasks.
     */
    private Animation alphaOutAnimation, alphaInAnimation;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.view)
    View view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be set before the fragment is created; an absent key gives 0.
        reportFlag = getArguments().getInt("report_flag");

        // 加载显示动画
        alphaOutAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_out);
        alphaInAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.alpha_in);
        //从Bmob读取公告信息
        BmobUtils.fetchReports(handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feed_back,container,false);
        unbinder = ButterKnife.bind(this,rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created during field initialization, before onCreate runs, so it is non-null when passed to
     * fetchReports; Handler(Callback) attaches to the creating thread's Looper, and the callback
     * and posted Runnables run there.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The dialog is dismissed for every message, including those whose what value is not
            // handled.
            DialogUtils.dismissDialog();

            switch (msg.what){
                case 290:
                    //延时隐藏卡片，显示公告列表
                    handler.postDelayed(startCardAnimationTask,3000);
                    handler.postDelayed(hideCardTask,5100);
                    handler.postDelayed(showRecyclerTask,5100);

                    Bundle bundle = msg.getData();
                    // getParcelableArrayList returns null if the key is missing; the list is
                    // stored and handed to the adapter as is.
                    reports = bundle.getParcelableArrayList("Reports");

                    // mRecyclerView is only non-null between onCreateView and onDestroyView, so
                    // this branch depends on the message arriving in that window.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                    adapter = new ReportAdapter(reports,getActivity(),reportFlag);

                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setAdapter(adapter);
                    break;
            }

            // Returning true marks the message as handled for any what value.
            return true;
        }
    });

    Runnable startCardAnimationTask = new Runnable() {
        @Override
        public void run() {
            // The try/catch means a task that runs after onDestroyView, when cardview has been
            // nulled, prints the NullPointerException instead of crashing.
            try {
                cardview.startAnimation(alphaOutAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Runnable hideCardTask = new Runnable() {
        @Override
        public void run() {
            try {
                cardview.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Runnable showRecyclerTask = new Runnable() {
        @Override
        public void run() {
            try {
                mRecyclerView.startAnimation(alphaInAnimation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
