/*
 * getInstance stores the title and url in the argument bundle, and onViewCreated reads them back
 * from there, so they survive the fragment being recreated. The dialog window drops its own title
 * because the layout brings one. The progress bar stays until the first page has finished, and the
 * close button dismisses the dialog. onDestroyView detaches and destroys the WebView before the
 * fragment's view goes away.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.solrovik.rws.app.R;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

/**
 * Dialog showing a title, a close button and a web page loaded from the given url. Links open
 * inside the dialog.
 */
public class WebViewFragment extends RoboDialogFragment {

    /**
     * Keys written by getInstance and read by onViewCreated; both must use the same names.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    @InjectView(R.id.web_view_title)
    TextView title;

    @InjectView(R.id.web_view)
    WebView webView;

    @InjectView(R.id.web_view_progress)
    ProgressBar progress;

    @InjectView(R.id.web_view_close)
    Button close;

    /**
     * Create a new web view fragment instance
     * @param title text shown above the page
     * @param url address of the page
     * @return fragment instance
     */
    public static WebViewFragment getInstance(String title, String url) {
        // Create instances here, because onViewCreated reads the arguments without a null check.
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature has to be requested before the dialog gets its content, so it is done here
        // rather than in onCreateView; the layout's own title view takes the place of the window
        // title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title.setText(getArguments().getString(ARG_TITLE));
        // Setting a client keeps links loading inside this WebView. The progress bar is hidden
        // once and never shown again, so later link loads show no progress.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getArguments().getString(ARG_URL));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The view is taken out of its parent first, so the destroyed WebView no longer sits in
        // the hierarchy; super runs last.
        webView.destroy();
        super.onDestroyView();
    }
}
