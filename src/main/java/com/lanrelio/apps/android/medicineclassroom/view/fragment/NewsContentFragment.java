/*
 * Displays one News item's body in a WebView, or a fixed remote page when the isSearch argument is
 * true. The WebView is looked up and configured once in onActivityCreated; cleanWebViewData can be
 * called afterwards to blank it.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.News;

public class NewsContentFragment extends BaseFragment {

    private WebView mWebView;

    public NewsContentFragment(){
        super(R.layout.fragment_news_content);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to other handlers.
        return false;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    /**
     * 功能：清空webview显示的内容
     */
    public void cleanWebViewData(){
        // Does nothing before onActivityCreated has found the WebView.
        if(mWebView != null){
            mWebView.loadData("", "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(backHandledListener != null){
            backHandledListener.setSelectedFragment(this);
        }

        mWebView = (WebView) view.findViewById(R.id.webView4NewsDetail);
        setWebViewSetting();
    }

    private void setWebViewSetting() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 如果是数据检索新闻内容
        boolean isSearch = getArguments().getBoolean("isSearch", false);
        // Search mode loads a remote page scaled to fit the screen, with zoom and DOM storage
        // turned on; otherwise the HTML content of the News in the "data" argument is rendered.
        if(isSearch){
            //系统缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            //支持缩放
            webSettings.setSupportZoom(true);

            // 开启DOM存储
            webSettings.setDomStorageEnabled(true);

            mWebView.loadUrl("https://data.newrank.cn/m/s.html?s=PTAtPTJKLDo%3D");

        }else{
            // Without a News argument the method returns here, before the WebChromeClient is set.
            if(getArguments() == null || getArguments().getSerializable("data") == null) return;
            News newsInfo = (News) getArguments().getSerializable("data");

            String html = newsInfo.getContent();
            // With a null base URL the HTML loads as about:blank, so relative links in it have
            // nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
    }

}
