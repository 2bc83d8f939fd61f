/*
 * Fragment that shows an information screen: a section title, a support label, legal text from the
 * text_info string resource and two subtitles, all set in a custom font loaded from assets. Each
 * of two images opens a web page in an external browser through an ACTION_VIEW intent. The host's
 * support action bar is fetched in onCreate, and its up button is switched on once the view exists
 * and switched off again when the view is destroyed.
 */
package com.torlatia.multimedia.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatia.multimedia.R;

public class FragmentInfo extends Fragment {

    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        TextView txt_title  = (TextView) rootView.findViewById(R.id.txt_seccionName);
        TextView txt_soporte  = (TextView) rootView.findViewById(R.id.textView_soporte);
        // The asset path comes from the font_name string resource. createFromAsset throws a
        // RuntimeException if that asset cannot be found, and the inflate above would then be
        // lost.
        Typeface font  = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font_name));
        txt_title.setTypeface(font);
        txt_soporte.setTypeface(font);

        TextView txt_legalMessage  = (TextView) rootView.findViewById(R.id.txt_legalMessage);
        txt_legalMessage.setTypeface(font);
        txt_legalMessage.setText(getResources().getString(R.string.text_info));

        TextView text1 = (TextView) rootView.findViewById(R.id.subtitle1);
        text1.setTypeface(font);

        TextView text2 = (TextView) rootView.findViewById(R.id.subtitle2);
        text2.setTypeface(font);

        ImageView img_samsung = (ImageView) rootView.findViewById(R.id.img_samsung);
        ImageView img_torravio = (ImageView) rootView.findViewById(R.id.img_torravio);

        // Both listeners hand a fixed URL to startActivity. If no installed app handles
        // ACTION_VIEW for http, startActivity throws ActivityNotFoundException.
        img_samsung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.partner.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        img_torravio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.developer.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Up navigation is enabled only while this view exists. onDestroyView turns it off so that
        // screens shown afterwards start without it.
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
