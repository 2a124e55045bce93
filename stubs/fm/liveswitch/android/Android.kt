// Stand-in for the Android part of the outside LiveSwitch SDK: a screen capture source and an
// OpenGL view sink, as screen sharing local media names them.
package fm.liveswitch.android

import android.content.Context
import android.media.projection.MediaProjection
import android.widget.FrameLayout
import fm.liveswitch.VideoSource
import fm.liveswitch.ViewSink

class MediaProjectionSource(val projection: MediaProjection, val context: Context, val scale: Double) : VideoSource()

class OpenGLSink(context: Context) : ViewSink<FrameLayout>() {
    val view = FrameLayout(context)
}
