// Stand-in replacement for the ExoPlayer 1 API (com.google.android.exoplayer, not served) that
// hands on to the served ExoPlayer 2.14.2: the v1 audio renderer, a marker that ExoPlayerImpl
// turns into an ExoPlayer 2 MediaCodecAudioRenderer over the sample source it carries.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;

public class MediaCodecAudioTrackRenderer {

    /** v1's message type for a Float volume (0.0 to 1.0), sent with ExoPlayer.sendMessage. */
    public static final int MSG_SET_VOLUME = 1;

    private final ExtractorSampleSource sampleSource;
    private final MediaCodecSelector mediaCodecSelector;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource sampleSource, MediaCodecSelector mediaCodecSelector) {
        this.sampleSource = sampleSource;
        this.mediaCodecSelector = mediaCodecSelector;
    }

    /** Stand-in only: the source this renderer plays. */
    ExtractorSampleSource getSampleSource() {
        return sampleSource;
    }

    /** Stand-in only: ExoPlayer 2 renderers of this one renderer (audio only, as in v1). */
    RenderersFactory toExoPlayer2RenderersFactory(Context context) {
        return (handler, videoListener, audioListener, textOutput, metadataOutput) -> new Renderer[] {
                new MediaCodecAudioRenderer(context, mediaCodecSelector.toExoPlayer2Selector(), handler, audioListener)
        };
    }
}
