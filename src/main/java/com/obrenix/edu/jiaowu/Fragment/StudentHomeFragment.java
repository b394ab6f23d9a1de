/*
 * Builds the student home screen, an auto-turning image banner above a grid of shortcut tiles,
 * where each tile opens another activity. onCreate starts two asynchronous page fetches, one for a
 * college news list and one for the academic office notice table. Each callback parses its HTML
 * with Jsoup into a NewsItem list and publishes it through a volatile field. The grid's click
 * listener, set in onCreateView, reads those fields, so the news and notice tiles open only once
 * their fetch has parsed, and until then they show a try-later toast. onResume and onPause start
 * and stop the banner, and onDestroyView releases the ButterKnife bindings.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;


import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.obrenix.edu.jiaowu.Activity.GeneralActivity;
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

public class StudentHomeFragment extends Fragment {
    /**
     * Log tag for the two failure callbacks.
     */
    private static String TAG = StudentHomeFragment.class.getSimpleName();
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * are null before the first call and after the second.
     */
    Unbinder unbinder;
    /**
     * Null until the first news page parses. It is written from an HTTP callback, which may run on
     * another thread, and read by the click handler on the UI thread, so volatile makes each newly
     * assigned list visible there.
     */
    volatile ArrayList<NewsItem> collegeNews;
    /**
     * Same contract as collegeNews, for the office notice table; while it is null, tile 4 shows
     * the loading toast.
     */
    volatile ArrayList<NewsItem> jwNews;
    /**
     * Filled by the generated binding class and usable only between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @BindView(R.id.home_choose)
    GridView mHomeChoose;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = 1;
        String newsFormat = "http://www.obrenix.edu.cn/index.php/List/index/cid/19/p/%d.html";
        String url = String.format(newsFormat, page);
        Callback newsCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged with its URL; collegeNews then stays null, so tile 3
                // keeps refusing to open.
                Log.i(TAG, "onFailure: " + call.request().url());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                // Only a 2xx reply is parsed; string() reads the whole body into memory before
                // Jsoup sees it.
                if (response.isSuccessful()) {
                    String s = response.body().string();
                    Document document = Jsoup.parse(s);
                    // Takes the first element carrying both the zhaosheng-list and noWap classes
                    // inside an article under .wrap-situation. If nothing matches, the callback
                    // returns and the field keeps its old value, which is null on the first load.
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
                                , li.select("span a").text().trim(), "http://www.obrenix.edu.cn" + li.select("span a").attr("href").trim()
                                , li.select("span em").text().trim());
                        items.add(latestNewsItem);
                    }
                    // An li-less list still publishes an empty, non-null list, so tile 3 then
                    // passes it on instead of showing the toast.
                    collegeNews = items;
                } else {
                    // A non-2xx reply is closed without parsing and leaves collegeNews as it was.
                    response.close();
                }

            }
        };
        // The requests start in onCreate, not onCreateView, so they run once per fragment instance
        // and a rebuilt view reuses the lists already fetched.
        HttpClient.getAsync(url, newsCallback);

        url = "http://jwgl.obrenix.edu.cn/officetable5.aspx";
        Callback noticeCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: " + call.request().url());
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
                    // Like collegeNews, this list is filled apart and then replaces the old one.
                    ArrayList<NewsItem> items = new ArrayList<>();
                    // Every row with cells is taken (a header row has none), and cells are picked
                    // by position: column 1 holds the date and column 0 the title and link.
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
        // Both requests are in flight at once and either may finish first; each tile checks only
        // its own field.
        HttpClient.getAsync(url, noticeCallback);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Must run before anything below touches mConvenientBanner or mHomeChoose, since the
        // binding is what fills those fields.
        unbinder = ButterKnife.bind(this, rootView);

        // 设置轮播页、指示器图标和指示器位置
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                // Each banner page view gets a new BannerHolder; the pages come from the guide
                // images, and the indicator uses the unfocused drawable first and the focused one
                // second.
                return new BannerHolder(view);
            }
        }, PageResources.getGuideImages()).setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);


        // The student icon and label sets fix the tile order, and the switch below maps each
        // position to a fixed action, so reordering these resources means reordering the cases.
        HomeGridAdapter adapter = new HomeGridAdapter(PageResources.getStudentIcons(), PageResources.getStudentLabels(), getActivity());
        mHomeChoose.setAdapter(adapter);
        mHomeChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                // Positions 0 to 8 are handled, and any other position falls to default and does
                // nothing. Several tiles open MultifunctionActivity and differ only in the flag
                // extra.
                switch (i) {
                    case 0:
                        intent = new Intent(getActivity(), MultifunctionActivity.class);
                        // The same activity gets 272 here, 273 from position 2 and 277 from
                        // position 6.
                        intent.putExtra("flag", 272);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), ScheduleActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), MultifunctionActivity.class);
                        intent.putExtra("flag", 273);
                        startActivity(intent);
                        break;
                    case 3:
                        // Until collegeNews is set, the tap shows a loading, try-again-later toast
                        // and opens nothing.
                        if (collegeNews == null) {
                            DialogUtils.showToast(getActivity(), "数据加载中，稍后再试");
                            return;
                        }
                        intent = new Intent(getActivity(), NewsActivity.class);
                        // The list goes in through the Serializable overload of putExtra under the
                        // key new.
                        intent.putExtra("new", collegeNews);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                        break;
                    case 4:
                        // Same guard for the notice list, which is passed under the notification
                        // key with flag 274.
                        if (jwNews == null) {
                            DialogUtils.showToast(getActivity(), "数据加载中，稍后再试");
                            return;
                        }
                        intent = new Intent(getActivity(), MultifunctionActivity.class);
                        intent.putExtra("flag", 274);
                        intent.putExtra("notification", jwNews);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getActivity(), GeneralActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getActivity(), MultifunctionActivity.class);
                        intent.putExtra("flag", 277);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(getActivity(), MusicActivity.class);
                        startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(getActivity(), HelpActivity.class);
                        // The help screen is also sent a flag, 272, the same number tile 0 sends
                        // to MultifunctionActivity.
                        intent.putExtra("flag", 272);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null until the next onCreateView, so nothing may
        // touch them in between; the fetched lists are kept.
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
        // onResume runs after onCreateView, so the banner is bound here; 3000 is the turn interval
        // in milliseconds.
        super.onResume();
        // 开始翻页
        mConvenientBanner.startTurning(3000);
    }

}
