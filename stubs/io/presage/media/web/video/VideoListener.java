// Stand-in for the Presage ad SDK's VideoListener (io.presage.media.web.video).
package io.presage.media.web.video;

public interface VideoListener {

    void onProgress(int duration, int totalDuration, float zoom);
}
