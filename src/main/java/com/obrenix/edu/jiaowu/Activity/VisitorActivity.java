/*
 * Runs the guest home screen. onCreate saves a bundled guest image under the id "obrenix",
 * replaces the stored users with one guest row and shows that row's avatar. It then starts two
 * asynchronous page fetches, scraped with Jsoup into lists of NewsItem, and sets up an image
 * banner. The callbacks publish each finished list through a volatile field, and the news and
 * enrolment buttons read those fields on the UI thread, opening NewsActivity or showing a wait
 * message while a list is still null. The banner turns only between onResume and onPause, and Back
 * goes to LoginActivity.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.PageResources;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.holder.BannerHolder;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.model.NewsItem;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VisitorActivity extends AppCompatActivity {

    @BindView(R.id.userIcon) CircleImageView userIcon;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.toolbar) Toolbar toolbar;
    //轮播
    @BindView(R.id.convenientBanner) ConvenientBanner mConvenientBanner;
    @BindView(R.id.news_visitor) Button newsVisitor;
    @BindView(R.id.enrol_visitor) Button enrolVisitor;
    @BindView(R.id.music_visitor) Button musicVisitor;
    @BindView(R.id.qrcode_visitor) Button qrcodeVisitor;
    /**
     * Log TAG
     */
    private String TAG = "VisitorActivity";
    /**
     * local storage
     */
    private UserDao userSession;
    /**
     * ID of user
     */
    private String userId;
    /**
     * Avatar of user
     */
    private Bitmap avatar;
    /**
     * 新闻
     */
    volatile List<NewsItem> newsItems;
    /**
     * 招生信息
     */
    volatile List<NewsItem> enrolItems;

    @Override
    public void onBackPressed() {
        // Back opens the login screen and finishes this one, instead of returning to whatever
        // activity lay below.
        Intent backIntent = new Intent(VisitorActivity.this, com.obrenix.edu.jiaowu.Activity.LoginActivity.class);
        startActivity(backIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        ButterKnife.bind(this);

        //save obrenix_visitor to local storage
        Bitmap guestAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.obrenix_visitor);
        // The guest avatar is saved under "obrenix" before the user row is inserted, so the
        // loadBitmap call below finds it under the same id.
        ImageUtils.saveBitmap("obrenix", guestAvatar);

        userSession = new UserDao(getApplicationContext());
        // Earlier stored users are removed first, so only the guest row inserted next is stored.
        userSession.clearUsers();
        userSession.insertUser("obrenix", "obrenix", "游客", false, false);

        userId = userSession.getUsername();

        avatar = ImageUtils.loadBitmap(userId);

        // Falls back to the bundled image when no bitmap is stored for the id; unlike
        // TeamActivity, the avatar field stays null here.
        if (avatar == null) {
            userIcon.setImageResource(R.mipmap.image);
        } else {
            userIcon.setImageBitmap(avatar);
        }

        //新闻
        HttpClient.getAsync(String.format("http://www.obrenix.edu.cn/index.php/List/index/cid/19.html"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                if (response.isSuccessful()) {
                    //成功响应
                    String htmlStr = response.body().string();

                    // Takes the first element matching the selector and turns each of its li
                    // children into one item.
                    Elements newsElements = Jsoup.parse(htmlStr)
                            .select(".wrap-situation article .zhaosheng-list.noWap").first()
                            .select("li");

                    // Filled apart and handed over whole, so a tap never gets a half-filled list.
                    ArrayList<NewsItem> items = new ArrayList<>();

                    for (Element item : newsElements) {
                        // The span em text fills both the second and the last argument, the link
                        // text gives the title, and a relative href gets the site root prepended,
                        // e.g. "/a/1.html" becomes the root followed by "/a/1.html".
                        items.add(new NewsItem(
                                "CollegeNews",
                                item.select("span em").text().trim(),
                                item.select("span a").text().trim(),
                                "http://www.obrenix.edu.cn" + item.select("span a").attr("href").trim(),
                                item.select("span em").text().trim()
                        ));
                    }
                    newsItems = items;
                } else {
                    // A non-successful response is closed without reading its body, leaving the
                    // list null.
                    response.close();
                }
            }
        }) ;

        //招生信息
        HttpClient.getAsync(String.format("http://zs.obrenix.edu.cn/show/?2.html"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                if (response.isSuccessful()) {
                    //成功响应
                    String htmlStr = response.body().string();

                    Document doc = Jsoup.parse(htmlStr);
                    // The d3 and d4 elements are paired by index, d3 giving the title and link and
                    // d4 the text, so d4 must hold at least as many elements as d3 or get(i)
                    // throws.
                    Elements infoCate = doc.getElementsByClass("d3");
                    Elements info = doc.getElementsByClass("d4");

                    // Filled apart and handed over whole, so a tap never gets a half-filled list.
                    ArrayList<NewsItem> items = new ArrayList<>();

                    for (int i = 0; i < infoCate.size(); i++) {
                        String link = infoCate.get(i).select("a").attr("href").trim();
                        // Absolute http links are kept; otherwise the first two characters are
                        // dropped and the rest appended to the host root, e.g. "../show/?3.html"
                        // becomes the root followed by "/show/?3.html".
                        if (!link.startsWith("http")) {
                            link = "http://zs.obrenix.edu.cn" + link.substring(2);
                        }
                        items.add(new NewsItem(
                                "CollegeNews",
                                info.get(i).text().trim(),
                                infoCate.get(i).select("a").text().trim(),
                                link,
                                info.get(i).text().trim()
                        ));
                    }
                    enrolItems = items;
                } else {
                    response.close();
                }
            }
        });

        // Each page image from PageResources.getGuideImages is shown through a BannerHolder; the
        // two drawables mark unselected and selected pages, with the indicator aligned to the
        // right.
        mConvenientBanner.setPages(new CBViewHolderCreator() { //使用自定义的BannerHolder
            @Override
            public Holder createHolder(View v) {
                return new BannerHolder(v);
            }
        }, PageResources.getGuideImages())
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    protected void onDestroy() {
        // Closes the UserDao opened in onCreate.
        userSession.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-turning is stopped while hidden and restarted in onResume at one page every 3000
        // ms.
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        mConvenientBanner.startTurning(3000L);
    }

    @OnClick({R.id.news_visitor, R.id.enrol_visitor, R.id.music_visitor, R.id.qrcode_visitor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_visitor:
                // A null list means no successful response has arrived yet; the list is set only
                // once it is filled.
                if (newsItems == null) {
                    Snackbar.make(view, "数据加载中，稍后再试", Snackbar.LENGTH_LONG).show();
                    return;
                }

                Intent newIntent = new Intent(VisitorActivity.this, com.obrenix.edu.jiaowu.Activity.NewsActivity.class);
                // Cast to ArrayList because List is not Serializable for putExtra; the field
                // always holds the ArrayList built in the callback.
                newIntent.putExtra("new", (ArrayList) newsItems);
                // Both lists go under the same "new" key; only the flag value, 1 here and 5 for
                // enrolment, tells them apart.
                newIntent.putExtra("flag", 1);
                startActivity(newIntent);
                break;
            case R.id.enrol_visitor:
                if (enrolItems == null) {
                    Snackbar.make(view, "数据加载中，稍后再试", Snackbar.LENGTH_LONG).show();
                    return;
                }

                Intent enrolIntent = new Intent(VisitorActivity.this, com.obrenix.edu.jiaowu.Activity.NewsActivity.class);
                enrolIntent.putExtra("new", (ArrayList) enrolItems);
                enrolIntent.putExtra("flag", 5);
                startActivity(enrolIntent);
                break;
            // The music and consultant buttons need no loaded data and open their screens at once.
            case R.id.music_visitor:
                Intent musicIntent = new Intent(VisitorActivity.this, com.obrenix.edu.jiaowu.Activity.MusicActivity.class);
                startActivity(musicIntent);
                break;
            case R.id.qrcode_visitor:
                Intent qrcodeIntent = new Intent(VisitorActivity.this, com.obrenix.edu.jiaowu.Activity.ConsultantActivity.class);
                startActivity(qrcodeIntent);
        }
    }
}
