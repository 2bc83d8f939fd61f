/*
 * Finds the toolbar and web view of the activity_web_view layout once, at construction.
 * DataBinderMapperImpl creates it for that layout, and callers read the views as final fields.
 */
package com.torlatia.multimedia.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.torlatia.multimedia.R;

/**
 * Views of activity_web_view.
 */
public class ActivityWebViewBinding extends BoundViews {

    public final Toolbar toolbar;
    public final WebView webViewContent;

    public ActivityWebViewBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        webViewContent = root.findViewById(R.id.web_view_content);
    }
}
