/*
 * Local media whose video comes from an Android MediaProjection, which is screen capture, shown
 * through an OpenGL view sink. It can optionally publish three simulcast encodings, and it
 * initializes itself once its source and encodings are in place.
 */
package com.galvemex.remotesupport.manager.liveswitch.conference;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.widget.FrameLayout;

import fm.liveswitch.VideoEncodingConfig;
import fm.liveswitch.VideoSource;
import fm.liveswitch.ViewSink;
import fm.liveswitch.android.MediaProjectionSource;
import fm.liveswitch.android.OpenGLSink;

public class ScreenShareLocalMedia extends LocalMedia<FrameLayout> {
    private final MediaProjectionSource projectionSource;

    public ScreenShareLocalMedia(MediaProjection projection, Context context, boolean disableAudio, boolean disableVideo, boolean loopback, AecContext aecContext, boolean simulcast) {
        super(context, disableAudio, disableVideo, loopback, aecContext);
        // createViewSink reads this context.
        this.context = context;
        // createVideoSource returns this field, so it must be set before anything calls
        // createVideoSource.
        this.projectionSource = new MediaProjectionSource(projection, context, 1.0);
        if (simulcast) {
            // Simulcast layers: full scale at bitrate 1024 and 30 fps, half scale at 512 and 15
            // fps, and quarter scale at 256 and 7.5 fps, the last one deactivated.
            VideoEncodingConfig[] videoEncodings = new VideoEncodingConfig[]{
                    new VideoEncodingConfig(),
                    new VideoEncodingConfig(),
                    new VideoEncodingConfig()};
            videoEncodings[0].setBitrate(1024);
            videoEncodings[0].setFrameRate(30);
            videoEncodings[1].setBitrate(512);
            videoEncodings[1].setFrameRate(15);
            videoEncodings[1].setScale(0.5);
            videoEncodings[2].setDeactivated(true);
            videoEncodings[2].setBitrate(256);
            videoEncodings[2].setFrameRate(7.5);
            videoEncodings[2].setScale(0.25);
            setVideoEncodings(videoEncodings);
        }
        // Runs last, after the source and the encodings are set.
        super.initialize();
    }

    @Override
    protected VideoSource createVideoSource() {
        return projectionSource;
    }

    @Override
    protected ViewSink<FrameLayout> createViewSink() {
        return new OpenGLSink(context);
    }
}
