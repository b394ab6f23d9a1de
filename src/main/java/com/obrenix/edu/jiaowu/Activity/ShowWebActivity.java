/*
 * Shows a web page in a WebView under a header with a title and the user's avatar, choosing the
 * title, URL and settings from the integer flag extra of the launching intent. Flags 1 and 3 go
 * through loadWebPage with the WebUrl extra, while flags 2, 4 and 5 set up the WebView inline, and
 * flag 4 loads a fixed site address. On these paths the WebView stays hidden until progress
 * reaches 100, downloads are checked on a background thread and then opened by an outside app, and
 * the back key walks the WebView history first. Any other flag value loads no page.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.image.ImageUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShowWebActivity extends SwipeBackActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private Bitmap avatar;
    private WebSettings settings;
    private UserDao loginPrefs;
    private String userId;
    /**
     * This holds the URL of the last download request from any of the listeners below.
     */
    String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        ButterKnife.bind(this);
        // A missing extra gives 0, which matches none of the branches below, so only the bound
        // layout shows.
        int flag = getIntent().getIntExtra("flag", 0);
        // class as a flag to identify the news ,specific link
        if (flag == 1) {
            //加载用户信息与要闻网站
            loadUserInfo("校园要闻");
            loadWebPage(getIntent().getStringExtra("WebUrl"));
        }
        if (flag == 2) {
            //加载用户信息与普通教务网站
            loadUserInfo("教务通知");
            String url = getIntent().getStringExtra("WebUrl");
            // Flag 2 repeats loadWebPage's settings, and also resets the margins to zero and runs
            // no element-hiding script while loading.
            settings = webview.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webview.setVisibility(View.INVISIBLE);
            // The new LinearLayout params copy the current width and height, and all four margins
            // are set to zero.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(webview.getLayoutParams());
            layoutParam.setMargins(0, 0, 0, 0);
            webview.setLayoutParams(layoutParam);
            // Text zoom is a percentage, so 300 draws text at three times its normal size.
            settings.setTextZoom(300);
            webview.loadUrl(url);
            webview.setDownloadListener(new DownloadListener() {

                public void onDownloadStart(final String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    // The check runs on a new thread, away from the main thread that delivers this
                    // callback.
                    downloadUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null result from HttpClient.getText is taken to mean the file
                                // was removed on the server, so a toast saying so is shown instead
                                // of opening it.
                                if (HttpClient.getText(url) == null) {
                                    // The toast is shown from the main thread, and this thread ends.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showToast(getApplicationContext(), "文件已被后台删除！");
                                        }
                                    });
                                    return;
                                }
                                // Otherwise the URL is handed to another app through ACTION_VIEW.
                                // If no app can take it, the exception lands in the catch below
                                // and is only printed.
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // it to a browser.
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Below 100, the bar is shown and updated. At 100, the bar goes away and the
                    // WebView, hidden since setup, appears.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
        // Flag 3 takes the same path as flag 1, with a different header title.
        if (flag == 3) {
            //加载用户信息与教务首页通知
            loadUserInfo("通知公告");

            loadWebPage(getIntent().getStringExtra("WebUrl"));
        }
        if (flag == 4) {
            //加载用户信息与学校官网
            loadUserInfo("学校官网");
            // Flag 4 loads a fixed address instead of the WebUrl extra, and it turns on zoom
            // controls in place of the 300 percent text zoom.
            settings = webview.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webview.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(webview.getLayoutParams());
            layoutParam.setMargins(0, 0, 0, 0);
            webview.setLayoutParams(layoutParam);
            // This enables pinch zoom and the built-in zoom controls.
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            webview.loadUrl("http://www.school.example/");
            // The download handling is the same as for flag 2.
            webview.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(final String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    downloadUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (HttpClient.getText(url) == null) {
                                    // The toast is shown from the main thread, and this thread ends.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showToast(getApplicationContext(), "文件已被后台删除！");
                                        }
                                    });
                                    return;
                                }
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {//WebChromeClient类用来处理类似于javascript的警告和对话框
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
        // Flag 5 sets no cache mode, so the WebView default stays. It uses zoom controls like flag
        // 4, and it hides page parts by id while loading.
        if (flag == 5) {
            loadUserInfo("招生");
            String url = getIntent().getStringExtra("WebUrl");
            settings = webview.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webview.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(webview.getLayoutParams());
            layoutParam.setMargins(0, 0, 0, 0);
            webview.setLayoutParams(layoutParam);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            webview.loadUrl(url);
            // The download handling is the same as for flag 2.
            webview.setDownloadListener(new DownloadListener() {

                public void onDownloadStart(final String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    downloadUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (HttpClient.getText(url) == null) {
                                    // The toast is shown from the main thread, and this thread ends.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showToast(getApplicationContext(), "文件已被后台删除！");
                                        }
                                    });
                                    return;
                                }
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // On every progress update this defines and runs a script that hides the
                    // elements with ids Head, Top, Page_Right and Bottom, the body background and
                    // the first element of class line1. The statements run in order, and an
                    // element that is not present yet stops the script at that point. Running it
                    // again on each later update lets it reach elements that load afterwards.
                    view.loadUrl("javascript:function hideOther() {" +
                            "document.getElementsByTagName('body')[0].innerHTML;" +
                            "document.getElementById('Head').style.display='none';" +
                            "document.getElementById('Top').style.display='none';" +
                            "document.getElementById('Page_Right').style.display='none';" +
                            "document.getElementById('Bottom').style.display='none';" +
                            "document.body.style.background='none';" +
                            "document.getElementsByClassName('line1')[0].style.display='none';" +
                            "}");
                    // The second call runs the function that the first call defined.
                    view.loadUrl("javascript:hideOther();");
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    /**
     * Sets the header text to the given title rather than the user's name, and shows the avatar
     * stored for the current user, or the bundled image when none is stored.
     */
    private void loadUserInfo(String title) {
        //加载用户信息
        loginPrefs = new UserDao(getApplicationContext());
        userId = loginPrefs.getUsername();
        userName.setText(title);

        avatar = ImageUtils.loadBitmap(userId);
        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.image);
            userIcon.setImageResource(R.mipmap.image);
        } else {
            userIcon.setImageBitmap(avatar);
        }
    }

    /**
     * This is the shared setup for flags 1 and 3: default cache, a wide viewport fitted to the
     * screen, text at 300 percent, a hidden view until loading finishes, the same download check
     * as the other flags, and a script that strips page parts while loading.
     */
    private void loadWebPage(String url) {
        //初始化网页，设置WebSettings，并加载
        settings = webview.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webview.setVisibility(View.INVISIBLE);
        settings.setTextZoom(300);
        webview.loadUrl(url);

        webview.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(final String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                downloadUrl = url;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (HttpClient.getText(url) == null) {
                                // The toast is shown from the main thread, and this thread ends.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showToast(getApplicationContext(), "文件已被后台删除！");
                                    }
                                });
                                return;
                            }
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // The progress handler also hides page parts, here by class and tag name, on each update.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override//PROGRESS 进度
            public void onProgressChanged(WebView view, int newProgress) {
                // Each statement hides only the first element with the given class, or the first
                // header tag. As with flag 5, a missing element stops the remaining statements
                // until a later update.
                view.loadUrl("javascript:function hideOther() {" +
                        "document.getElementsByTagName('body')[0].innerHTML;" +
                        "document.getElementsByClassName('content-left fl col-191')[0].style.display='none';" +
                        "document.getElementsByClassName('navBox clearfix')[0].style.display='none';" +
                        "document.getElementsByClassName('zsjy-fanhui')[0].style.display='none';" +
                        "document.getElementsByClassName('fen-xiang fen-leftwu')[0].style.display='none';" +
                        "document.getElementsByClassName('copyright')[0].style.display='none';" +
                        "document.getElementsByClassName('you')[0].style.display='none';" +
                        "document.getElementsByClassName('title-nav')[0].style.display='none';" +
                        "document.getElementsByTagName('header')[0].style.display='none';" +
                        "document.getElementsByClassName('ad-wrap')[0].style.display='none';" +
                        "document.getElementsByClassName('redLineMod')[0].style.display='none';" +
                        "document.getElementsByClassName('title-info')[0].style.display='none';" +
                        "}");
                view.loadUrl("javascript:hideOther();");

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back returns to the previous page and the key is
        // consumed. Otherwise the activity's default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
