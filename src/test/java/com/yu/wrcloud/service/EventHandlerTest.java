/*
 * Drives TransmissionService.EventHandler with a map from id to FileActionListener and records
 * which callbacks fire. The first case sends codes 0 to 10 for a file whose parent id is 7 and
 * checks that each code reaches one callback, in the order of the expected array. The second case
 * shows that progress, code 5, for file id 42 goes to the listener under 42 and also to those
 * under -3 and -4, but not to the one under -2.
 */
package com.yu.wrcloud.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yu.wrcloud.data.LanzouFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.FileActionListener;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    /** Records each callback as "name" or "name:message". */
    static class Recorder implements FileActionListener {
        /**
         * Callbacks append here in arrival order, so the last element is the most recent call.
         */
        final List<String> calls = new ArrayList<>();
        public void onPrepare(LanzouFile f) { calls.add("onPrepare"); }
        public void onUploadAdded(LanzouFile f) { calls.add("onUploadAdded"); }
        public void onComplete(LanzouFile f) { calls.add("onComplete"); }
        public void onUploaded(LanzouFile f) { calls.add("onUploaded"); }
        public void onUploadProgress(LanzouFile f) { calls.add("onUploadProgress"); }
        public void onProgress(LanzouFile f) { calls.add("onProgress"); }
        public void onFailure(LanzouFile f, String m) { calls.add("onFailure:" + m); }
        public void onUploadFailed(LanzouFile f, String m) { calls.add("onUploadFailed:" + m); }
        public void onUpdate(LanzouFile f) { calls.add("onUpdate"); }
        public void onRemove(LanzouFile f) { calls.add("onRemove"); }
        public void onFolderSaved(LanzouFile f) { calls.add("onFolderSaved"); }
    }

    @Test
    public void eachEventCodeReachesItsCallback() {
        Recorder parent = new Recorder();
        Map<Long, FileActionListener> listeners = new HashMap<>();
        // The listener sits under the file's parent id, 7, which is how this handler finds it for
        // the events below.
        listeners.put(7L, parent);
        TransmissionService.EventHandler handler = new TransmissionService.EventHandler(Looper.getMainLooper(), listeners);
        LanzouFile file = new LanzouFile();
        file.setParentId(7L);

        String[] expected = {"onPrepare", "onUploadAdded", "onComplete", "onUploaded", "onUploadProgress", "onProgress",
                "onFailure:m6", "onUploadFailed:m7", "onUpdate", "onRemove", "onFolderSaved"};
        // Array index is the event code: for example, code 6 must end in onFailure with message
        // m6. Only codes 6 and 7 carry a message; the rest pass null.
        for (int code = 0; code < expected.length; code++) {
            handler.sendEvent(code, file, code == 6 || code == 7 ? "m" + code : null);
            // sendEvent queues its work on the main looper, so it has to be run before the check;
            // without idle nothing would be recorded yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("code " + code, expected[code], parent.calls.get(parent.calls.size() - 1));
        }
        // With one entry per code, no code triggered a second callback on this listener.
        assertEquals(expected.length, parent.calls.size());
    }

    @Test
    public void progressReachesFileHeaderAndDetailListenersToo() {
        Recorder byFile = new Recorder(), header = new Recorder(), detail = new Recorder(), cache = new Recorder();
        Map<Long, FileActionListener> listeners = new HashMap<>();
        listeners.put(42L, byFile);
        // Negative keys are fixed listener slots: -3 and -4 get progress, and -2 must not.
        listeners.put(-3L, header);
        listeners.put(-4L, detail);
        listeners.put(-2L, cache);
        TransmissionService.EventHandler handler = new TransmissionService.EventHandler(Looper.getMainLooper(), listeners);
        LanzouFile file = new LanzouFile();
        // Only the file id is set, so the parent id is not what routes this event.
        file.setFileId(42L);

        handler.sendEvent(5, file, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onProgress"), byFile.calls);
        assertEquals(List.of("onProgress"), header.calls);
        assertEquals(List.of("onProgress"), detail.calls);
        // Nothing at all reaches the listener under -2 for this event.
        assertEquals(List.of(), cache.calls);
    }
}
