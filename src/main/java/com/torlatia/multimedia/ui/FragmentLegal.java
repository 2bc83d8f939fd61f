/*
 * Fragment that shows the legal notice as plain text. It inflates the shared fragment_legal
 * layout, hides its WebView and shows the TextView filled from the text_avisoLegal string
 * resource, titled "Aviso Legal" in the custom font. Like the other info screens, it enables the
 * action bar up button while its view exists and disables it in onDestroyView.
 */
package com.torlatia.multimedia.ui;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlatia.multimedia.R;

public class FragmentLegal extends Fragment {

    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity for this cast to succeed, and mActionBar is used
        // later in onViewCreated and onDestroyView.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_legal, container, false);
        Typeface font  = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_name));

        TextView txt_title  = (TextView) rootView.findViewById(R.id.txt_seccionName);
        TextView txt_legalMessage  = (TextView) rootView.findViewById(R.id.txt_legalMessage);
        WebView web_legal  = (WebView) rootView.findViewById(R.id.web_legal);

        // The layout holds both a WebView and a TextView; this screen uses only the text, so the
        // WebView is set to GONE and takes no space.
        web_legal.setVisibility(View.GONE);
        txt_legalMessage.setVisibility(View.VISIBLE);

        // The font is applied only when not null; the title and text still appear in the default
        // typeface otherwise.
        if(font !=null){
            txt_title.setTypeface(font);
            txt_legalMessage.setTypeface(font);
        }
        txt_title.setText("Aviso Legal");
        txt_legalMessage.setText(getResources().getString(R.string.text_avisoLegal));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);
    }
}
