/*
 * Logs ExoPlayer media-source events at warning level, one tag per callback. Each entry holds the
 * window index and the period's window sequence number, and load events add the loaded URI and
 * data type. Subclasses keep this logging for each callback they don't override. Load errors also
 * print the exception's stack trace.
 */
package com.torlatia.multimedia.services;

import android.util.Log;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

/**
 * A class whose methods only log the received events.
 */
public abstract class MediaSourceEventHandler implements MediaSourceEventListener {

    /**
     * Every message starts with the window index and the period's window sequence number (null for
     * a load that belongs to no period), so the events of one period can be matched across these
     * logs.
     */
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        Log.w("onMediaPeriodCreated", windowIndex + " " + mediaPeriodId.windowSequenceNumber);
    }

    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        Log.w("onMediaPeriodReleased", windowIndex + " " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // The null check makes a load outside any period log the text null in place of a sequence
        // number.
        Log.w("onLoadStarted", windowIndex + " " + (mediaPeriodId == null ? null : mediaPeriodId.windowSequenceNumber) + " " + loadEventInfo.uri + " " + mediaLoadData.dataType);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Log.w("onLoadCompleted", windowIndex + " " + (mediaPeriodId == null ? null : mediaPeriodId.windowSequenceNumber)+ " " + loadEventInfo.uri+ " " + mediaLoadData.dataType);
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Log.w("onLoadCanceled", windowIndex + " " + (mediaPeriodId == null ? null : mediaPeriodId.windowSequenceNumber)+ " " + loadEventInfo.uri+ " " + mediaLoadData.dataType);

    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                            IOException e, boolean wasCanceled) {
        Log.w("onLoadError", windowIndex + " " + (mediaPeriodId == null ? null : mediaPeriodId.windowSequenceNumber)+ " " + loadEventInfo.uri+ " " + mediaLoadData.dataType);
        // The stack trace goes to standard error, apart from the Log.w line; wasCanceled is not
        // logged.
        e.printStackTrace();
    }

    /**
     * Logged when reading from a period begins; it carries only the index and sequence number,
     * with no load details.
     */
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        Log.w("onReadingStarted", windowIndex + " " + mediaPeriodId.windowSequenceNumber);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Logs no URI, only the window index, sequence number and data type of the discarded
        // media.
        Log.w("onUpstreamDiscarded", windowIndex + " " + mediaPeriodId.windowSequenceNumber+ " " + mediaLoadData.dataType);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // The tag is shorter than the method name, so search the log for onDownstreamFormat to
        // find these entries.
        Log.w("onDownstreamFormat", windowIndex + " " + (mediaPeriodId == null ? null : mediaPeriodId.windowSequenceNumber) + " " + mediaLoadData.dataType);
    }
}
