/*
 * Fragment that shows the privacy policy. It reuses the fragment_legal layout, sets the title in
 * the custom font, and loads the notice_privacy.html asset into the layout's WebView. Any failure
 * while reading the asset leaves an empty page instead of crashing. The action bar up button is
 * enabled while the view exists and disabled in onDestroyView, matching the other info screens.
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

import java.io.InputStream;

public class FragmentPrivacy extends Fragment {

    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_legal, container, false);
        Typeface font  = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_name));

        TextView txt_title  = (TextView) rootView.findViewById(R.id.txt_seccionName);
        WebView web_legal  = (WebView) rootView.findViewById(R.id.web_legal);
        txt_title.setTypeface(font);

        txt_title.setText("Pol\u00edtica de Privacidad");

        try{
            InputStream mInputStream =  getActivity().getAssets().open("notice_privacy.html");
            // The buffer is sized from available() and filled by one read call. The bytes are then
            // decoded with the platform default charset before being handed to the WebView.
            byte[] buffer = new byte[mInputStream.available()];
            mInputStream.read(buffer);
            mInputStream.close();
            String informacion = new String(buffer);
            // A null base URL means relative links in the HTML have no base to resolve against.
            // The markup is passed as text/html with utf-8 encoding.
            web_legal.loadDataWithBaseURL(null, informacion, "text/html", "utf-8", null);
        }catch (Exception e){
            // On any exception, an empty document is loaded so the WebView shows a blank page
            // rather than stale or missing content.
            web_legal.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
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
