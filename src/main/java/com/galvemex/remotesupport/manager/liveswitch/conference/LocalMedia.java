package com.galvemex.remotesupport.manager.liveswitch.conference;

import android.content.Context;

import fm.liveswitch.RtcLocalMedia;

/**
 * Local media of a conference; subclasses choose the video source and the view it renders into.
 */
public abstract class LocalMedia<T> extends RtcLocalMedia<T> {
    protected Context context;

    public LocalMedia(Context context, boolean disableAudio, boolean disableVideo, boolean loopback, AecContext aecContext) {
        super(disableAudio, disableVideo, aecContext);
        this.context = context;
    }
}
