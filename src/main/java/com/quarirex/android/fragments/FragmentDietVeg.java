/*
 * Shows the vegetarian diet page from Constants.vegUrl in a WebView, with an indeterminate
 * progress bar while it loads and a no-content message when there is no usable URL. The view is
 * inflated from fragment_diet_veg. Loading is posted 500 ms after the view is built. A
 * WebViewClient swaps the spinner for the page when loading finishes, and cancelLoading stops a
 * load that has not finished yet.
 */
package com.quarirex.android.fragments;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarirex.android.R;
import com.quarirex.android.util.Constants;

public class FragmentDietVeg extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private WebView webView;
    private TextView tvNoContent;
    private ProgressBar progressBar;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View rootView;
    /**
     * Stays true from creation until onPageFinished. cancelLoading checks it to avoid calling
     * stopLoading after the page is done.
     */
    private boolean isLoading = true;

    public FragmentDietVeg() {
    }


    public static FragmentDietVeg newInstance(String param1, String param2) {
        FragmentDietVeg fragment = new FragmentDietVeg();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diet_veg, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        tvNoContent = (TextView) rootView.findViewById(R.id.tvNoContent);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The spinner's indeterminate drawable is multiplied by colorBullet to tint it.
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.colorBullet), PorterDuff.Mode.MULTIPLY);

        // JavaScript and built-in zoom are on. Wide viewport with overview mode scales the page to
        // fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // KitKat and newer render the WebView on a hardware layer, and older releases use a
        // software layer.
        if(sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if(Constants.vegUrl == null || Constants.vegUrl == ""){
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        } else {
            // URLs of fewer than five characters are treated as unusable and show the no-content
            // message.
            if(Constants.vegUrl.length() >= 5){
                // While loading, only the progress bar is left visible.
                webView.setVisibility(View.GONE);
                tvNoContent.setVisibility(View.GONE);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
                // The delayed Runnable runs on the thread that built the view, 500 ms after
                // onCreateView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(Constants.vegUrl);
                    }
                }, 500);
            }else{
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                tvNoContent.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }


    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Calls stopLoading only while isLoading is still true and the WebView has been created.
     * Otherwise it returns without doing anything.
     */
    public void cancelLoading(){
        if(isLoading){
            if(webView != null){
                webView.stopLoading();
            }
        }
    }
}
