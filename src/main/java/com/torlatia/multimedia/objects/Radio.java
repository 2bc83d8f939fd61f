/*
 * Data holder for one radio station: stream URL, titles, motto, layout value and playback flags,
 * all read and written through getters and setters. The constructor fills only url_pls, title,
 * layout, motto and short_title. Until their setters run, play_list, version and title_code stay
 * null and number_of_entries stays 0, while isPlaying and showControls start false.
 */
package com.torlatia.multimedia.objects;

import java.util.List;

public class Radio {

    private String url_pls;
    private boolean isPlaying = false;
    private boolean showControls = false;
    /**
     * setPlay_list stores the list reference as given and getPlay_list returns that same
     * reference, so the caller and this object share one list.
     */
    private List<String> play_list;
    /**
     * An int supplied by the caller; nothing in this class checks or interprets its value.
     */
    private int layout;
    private String title;
    private String version;
    private String title_code;
    private long number_of_entries;
    private String  motto;
    private String  short_title;

    /**
     * The parameter order differs from the field order: url, title, layout, then motto and
     * short_title.
     */
    public Radio(String url_pls,String title,int layout,String motto,String short_title) {
       this.url_pls = url_pls;
        this.layout = layout;
        this.title = title;
        this.motto = motto;
        this.short_title = short_title;
    }

    public String getUrl_pls() {
        return url_pls;
    }

    public void setUrl_pls(String url_pls) {
        this.url_pls = url_pls;
    }

    public List<String> getPlay_list() {
        return play_list;
    }

    public void setPlay_list(List<String> play_list) {
        this.play_list = play_list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle_code() {
        return title_code;
    }

    public void setTitle_code(String title_code) {
        this.title_code = title_code;
    }

    public long getNumber_of_entries() {
        return number_of_entries;
    }

    public void setNumber_of_entries(long number_of_entries) {
        this.number_of_entries = number_of_entries;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * The getter is named isShowingControls while the setter is setShowControls; both use the
     * showControls field.
     */
    public boolean isShowingControls() {
        return showControls;
    }

    public void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }


    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }
}
