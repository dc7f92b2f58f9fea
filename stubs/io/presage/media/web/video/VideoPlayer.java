// Stand-in for the Presage ad SDK's VideoPlayer (io.presage.media.web.video): plays nothing.
package io.presage.media.web.video;

import android.content.Context;
import android.view.SurfaceView;

public final class VideoPlayer {

    private VideoListener listener;

    public VideoPlayer(final Context context, final String name, final int playerOption, final String url,
            final boolean autoPlay, final boolean muted, final SurfaceView surfaceView) {
    }

    /**
     * The listener is only stored; onProgress is never called, as no playback runs.
     */
    public void setVideoListener(final VideoListener listener) {
        this.listener = listener;
    }
}
