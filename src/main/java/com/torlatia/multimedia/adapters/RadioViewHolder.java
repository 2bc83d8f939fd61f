/*
 * Binds one RadioItem to a row and handles its clicks. Tapping the row body swaps the text panel
 * for the playing controls. Play and stop restyle the row, and both forward the bound item to the
 * shared action command; share does nothing. hideControlsPanel returns the row to its closed look.
 * It is called on every bind and by RadioAdapter for other rows.
 */
package com.torlatia.multimedia.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatia.multimedia.R;
import com.torlatia.multimedia.objects.RadioItem;

public class RadioViewHolder extends RecyclerView.ViewHolder {

    private ImageView mThumbnail;
    private TextView mTitle;
    private TextView mMotto;
    private TextView mPlaying;
    private View mTextPanel;
    private View mPlayingControls;
    private ImageView mPlay;
    private ImageView mStop;
    private ImageView mShare;
    private IActionCommand<RadioItem> mActionCommand;
    /**
     * Public so RadioAdapter can compare titles; replaced on every bind, even with null.
     */
    public RadioItem mRadioItem;
    private Context mContext;

    public RadioViewHolder(View itemView,IActionCommand<RadioItem> actionCommand) {
        super(itemView);
        this.mActionCommand = actionCommand;
        mContext = itemView.getContext();
        mThumbnail = (ImageView) itemView.findViewById(R.id.img_radio);
        mTitle = (TextView) itemView.findViewById(R.id.texttitle);
        mMotto = (TextView) itemView.findViewById(R.id.textMotto);
        mPlaying = (TextView) itemView.findViewById(R.id.txt_playing);
        mTextPanel = itemView.findViewById(R.id.text_panel);
        mPlayingControls = itemView.findViewById(R.id.playing_controls);
        mPlay = (ImageView) itemView.findViewById(R.id.btn_play);
        mStop = (ImageView) itemView.findViewById(R.id.btn_stop);
        mShare = (ImageView) itemView.findViewById(R.id.btn_share);
        itemView.setOnClickListener(clickListener);
        mPlay.setOnClickListener(clickListener);
        mStop.setOnClickListener(clickListener);
        mShare.setOnClickListener(clickListener);
    }

    /**
     * A null item still replaces mRadioItem but leaves the views showing the previous item's
     * content.
     */
    public void onBindViewHolder(RadioItem item) {
        mRadioItem = item;
        if(item != null) {
            mThumbnail.setImageResource(item.mThumbnailResourceId);
            mTitle.setText(item.mTitle);
            mMotto.setText(item.mMotto);
            mPlaying.setText(item.mPlaying);
            // A recycled row starts closed and stopped, as the layout does.
            hideControlsPanel();
            mPlay.setImageResource(R.drawable.play);
            mStop.setImageResource(R.drawable.stop_pressed);
        }
    }

    /**
     * One listener serves the row and its three buttons, dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play:
                    itemView.setBackgroundResource(R.color.background_selected);
                    mPlay.setImageResource(R.drawable.play_pressed);
                    mStop.setImageResource(R.drawable.stop);
                    // Stop makes the same call with the same item, so the command cannot tell play
                    // from stop by its argument.
                    mActionCommand.onExecute(mRadioItem);
                    break;
                case R.id.btn_share:
                    break;
                case R.id.btn_stop:
                    itemView.setBackgroundResource(R.color.background_stations);
                    mPlay.setImageResource(R.drawable.play);
                    mStop.setImageResource(R.drawable.stop_pressed);
                    mActionCommand.onExecute(mRadioItem);
                    break;
                default:
                    // Any other id, in practice the row itself, only opens this row's controls.
                    // Closing the other rows is left to callers of
                    // RadioAdapter.hideControlsPanelForOthers.
                    itemView.setBackgroundResource(R.color.background_selected);
                    mTextPanel.setVisibility(View.GONE);
                    mPlayingControls.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Restores the text panel and the station background, but not the play and stop icons, which
     * onBindViewHolder resets separately.
     */
    public void hideControlsPanel() {
        if(mPlayingControls != null)
            mPlayingControls.setVisibility(View.GONE);
        mTextPanel.setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.color.background_stations);
    }
}
