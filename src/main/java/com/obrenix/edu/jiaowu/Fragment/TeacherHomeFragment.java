/*
 * Builds the teacher home screen, an auto-turning banner above a grid of shortcut tiles, where
 * each tile opens another activity. onCreate starts three asynchronous fetches: college news, the
 * academic office notice table and an announcement list. Each callback parses its HTML with Jsoup
 * into a NewsItem list published through a volatile field. The grid listener reads those fields,
 * so the three list tiles open only after their fetch has parsed and otherwise show a try-later
 * toast. Banner turning follows onResume and onPause, and onDestroyView releases the ButterKnife
 * bindings.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;


import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.obrenix.edu.jiaowu.Activity.HelpActivity;
import com.obrenix.edu.jiaowu.Activity.MultifunctionActivity;
import com.obrenix.edu.jiaowu.Activity.MusicActivity;
import com.obrenix.edu.jiaowu.Activity.NewsActivity;
import com.obrenix.edu.jiaowu.Activity.ScheduleActivity;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.adapter.HomeGridAdapter;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.Views.PageResources;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.model.NewsItem;
import com.obrenix.edu.jiaowu.holder.BannerHolder;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TeacherHomeFragment extends Fragment {
    private static String TAG = TeacherHomeFragment.class.getSimpleName();
    /**
     * Each of the three lists starts null and is replaced whole by its HTTP callback. The callback
     * may run on another thread, so volatile lets the UI-thread click handler see each new
     * reference.
     */
    volatile ArrayList<NewsItem> collegeNews;
    volatile ArrayList<NewsItem> jwNews;
    /**
     * Filled from the category 45 list page; tile 4 depends on it.
     */
    volatile ArrayList<NewsItem> announcements;
    /**
     * Filled by the generated binding class and usable only between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.home_choose)
    GridView mHomeChoose;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = 1;
        String newsFormat = "http://www.obrenix.edu.cn/index.php/List/index/cid/19/p/%d.html";
        String url = String.format(newsFormat, page);
        Callback newsCallback = new Callback() {
            // Failures are ignored without a log here; the field stays null, so its tile keeps
            // showing the toast.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                // Only a 2xx reply is parsed; string() reads the whole body into memory first.
                if (response.isSuccessful()) {
                    String s = response.body().string();
                    Document document = Jsoup.parse(s);
                    // Takes the first element with both the zhaosheng-list and noWap classes
                    // inside an article under .wrap-situation. If nothing matches, the callback
                    // returns and collegeNews keeps its old value.
                    Elements uls = document.select(".wrap-situation article .zhaosheng-list.noWap");
                    Element ul = uls.first();
                    if (ul == null) {
                        return;
                    }
                    Elements lis = ul.select("li");
                    // Filled apart and handed over whole, so a tap never gets a half-filled list.
                    ArrayList<NewsItem> items = new ArrayList<>();
                    for (Element li : lis) {
                        NewsItem latestNewsItem = new NewsItem("CollegeNews", li.select("span em").text().trim()
                                , li.select("span a").text().trim(), "http://www.obrenix.edu.cn" + li.select("span a").attr("href").trim(),
                                li.select("span em").text().trim());
                        items.add(latestNewsItem);
                    }
                    // An li-less list publishes an empty, non-null list, so tile 2 opens instead
                    // of showing the toast.
                    collegeNews = items;
                } else {
                    // A non-2xx reply is closed unparsed and leaves the field unchanged.
                    response.close();
                }

            }
        };
        // The requests are made once per fragment instance in onCreate, so a rebuilt view reuses
        // the lists.
        HttpClient.getAsync(url, newsCallback);

        url = "http://jwgl.obrenix.edu.cn/officetable5.aspx";
        Callback noticeCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                if (response.isSuccessful()) {
                    String s = response.body().string();
                    Document document = Jsoup.parse(s);
                    // If no #GVxw element exists, the callback returns and jwNews stays as it was.
                    Element element = document.select("#GVxw").first();
                    if (element == null) {
                        return;
                    }
                    Elements uls = element.select("tr:has(td)");
                    // This list is filled apart and replaces the old one on each reply; every
                    // table row with cells (a header row has none) becomes an item.
                    ArrayList<NewsItem> items = new ArrayList<>();
                    for (Element li : uls) {
                        NewsItem latestNewsItem = new NewsItem("JwNews", li.select("td:eq(1)").text().trim()
                                , li.select("td:eq(0)").text().trim(), "http://jwgl.obrenix.edu.cn/"
                                + li.select("td:eq(0)>a").attr("href").trim().replace("\\", "/")
                                , li.select("td:eq(1)").text().trim());
                        items.add(latestNewsItem);
                    }
                    jwNews = items;
                } else {
                    response.close();
                }
            }
        };
        // All three requests run at once and may finish in any order; each tile checks only its
        // own field.
        HttpClient.getAsync(url, noticeCallback);

        page = 1;
        newsFormat = "http://www.obrenix.edu.cn/index.php/List/index/cid/45/p/%d.html";
        url = String.format(newsFormat, page);
        Callback announcementCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                if (response.isSuccessful()) {
                    String s = response.body().string();
                    Document document = Jsoup.parse(s);
                    // Uses the same selector as the college news parse, so it relies on this page
                    // having the same list markup.
                    Elements uls = document.select(".wrap-situation article .zhaosheng-list.noWap");
                    Element ul = uls.first();
                    if (ul == null) {
                        return;
                    }
                    Elements lis = ul.select("li");
                    // If the list is not found, announcements stays null and case 4 below keeps
                    // showing the loading toast.
                    // Filled apart and handed over whole, so a tap never gets a half-filled list.
                    ArrayList<NewsItem> items = new ArrayList<>();
                    for (Element li : lis) {
                        // Items are tagged AnnoNews and are otherwise built exactly like the
                        // college news items.
                        NewsItem latestNewsItem = new NewsItem("AnnoNews", li.select("span em").text().trim()
                                , li.select("span a").text().trim(), "http://www.obrenix.edu.cn" + li.select("span a").attr("href").trim()
                                , li.select("span em").text().trim());
                        items.add(latestNewsItem);
                    }
                    announcements = items;
                } else {
                    // A non-2xx reply is closed unparsed, and announcements keeps its old value.
                    response.close();
                }
            }
        };
        HttpClient.getAsync(url, announcementCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Must run before the banner and grid fields are used below.
        unbinder = ButterKnife.bind(this, rootView);

        // 设置轮播页、指示器图标和指示器位置
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                // Each banner page view gets a new BannerHolder over the guide images, with the
                // unfocused indicator drawable first and the focused one second.
                return new BannerHolder(view);
            }
        }, PageResources.getGuideImages()).setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // The teacher icon and label sets fix the tile order that the switch below maps position
        // by position.
        HomeGridAdapter adapter = new HomeGridAdapter(PageResources.getTeacherIcons(), PageResources.getTeacherLabels(), getActivity());
        mHomeChoose.setAdapter(adapter);
        // Positions 0 to 7 are handled and others do nothing. Unlike the student grid, the
        // schedule is tile 0 and college news is tile 2.
        mHomeChoose.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent;
            switch (i) {
                case 0:
                    intent = new Intent(getActivity(), ScheduleActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(getActivity(), MultifunctionActivity.class);
                    // 275 is a flag the student grid does not send.
                    intent.putExtra("flag", 275);
                    startActivity(intent);
                    break;
                case 2:
                    // Until collegeNews is set, the tap shows a loading, try-again-later toast and
                    // opens nothing.
                    if (collegeNews == null) {
                        DialogUtils.showToast(getActivity(), "数据加载中，稍后再试");
                        return;
                    }
                    intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("new", collegeNews);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                    break;
                case 3:
                    // The notice list guard mirrors the student screen, with key notification and
                    // flag 274.
                    if (jwNews == null) {
                        DialogUtils.showToast(getActivity(), "数据加载中，稍后再试");
                        return;
                    }
                    intent = new Intent(getActivity(), MultifunctionActivity.class);
                    intent.putExtra("flag", 274);
                    intent.putExtra("notification", jwNews);
                    startActivity(intent);
                    break;
                case 4:
                    // The announcement tile is guarded the same way; its list goes under the key
                    // announcement with flag 276.
                    if (announcements == null) {
                        DialogUtils.showToast(getActivity(), "数据加载中，稍后再试");
                        return;
                    }
                    intent = new Intent(getActivity(), MultifunctionActivity.class);
                    intent.putExtra("flag", 276);
                    intent.putExtra("announcement", announcements);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(getActivity(), MultifunctionActivity.class);
                    intent.putExtra("flag", 277);
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(getActivity(), MusicActivity.class);
                    startActivity(intent);
                    break;

                case 7:
                    intent = new Intent(getActivity(), HelpActivity.class);
                    // Help is sent flag 273 here, while the student screen sends 272.
                    intent.putExtra("flag", 273);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this until the next onCreateView; the three lists are
        // kept.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Paired with onResume so the banner turns only while the fragment is resumed.
        super.onPause();
        // 停止翻页
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        // The banner is bound by now because onResume follows onCreateView; 3000 is the interval
        // in milliseconds.
        super.onResume();
        // 开始翻页
        mConvenientBanner.startTurning(3000);
    }

}
