/*
 * Record of public mutable fields, read and written directly without accessors.
 */
package com.torlatia.multimedia.objects;

public class RadioItem {

    public int mThumbnailResourceId;
    public String mPlaying;
    public String mTitle;
    public String mMotto;
    public String mUrl;

}
