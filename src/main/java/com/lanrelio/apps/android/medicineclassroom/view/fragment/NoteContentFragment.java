/*
 * Renders one Note's HTML content in a WebView, with JavaScript enabled, using the Note passed as
 * the "data" argument. The WebView is found and configured in onActivityCreated, and
 * cleanWebViewData later swaps in empty content.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.model.Note;

public class NoteContentFragment extends BaseFragment {

    private WebView mWebView;

    public NoteContentFragment(){
        super(R.layout.fragment_note_content);
    }

    @Override
    public boolean onBackPressed() {
        // False hands the back press on to other handlers.
        return false;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(backHandledListener != null){
            backHandledListener.setSelectedFragment(this);
        }

        mWebView = (WebView) view.findViewById(R.id.webView4NoteDetail);
        setWebViewSetting();
    }

    private void setWebViewSetting() {
        // With no Note argument the WebView keeps its default settings and shows nothing.
        if(getArguments() != null && getArguments().getSerializable("data") != null){
            Note noteInfo = (Note) getArguments().getSerializable("data");
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            String html = noteInfo.getContent();
            // A null base URL makes the page load as about:blank.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    public void cleanWebViewData() {
        // Safe to call before onActivityCreated only because of this null check.
        if(mWebView != null){
            mWebView.loadData("", "text/html; charset=UTF-8", null);
        }
    }
}
