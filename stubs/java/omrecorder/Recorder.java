/*
 * Stand-in for omrecorder's Recorder (not served by the registries): only the member this app
 * calls. The app has no recording feature, so nothing creates one.
 */
package omrecorder;

import java.io.IOException;

public interface Recorder {
    void stopRecording() throws IOException;
}
