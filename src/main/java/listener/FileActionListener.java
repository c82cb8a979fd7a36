package listener;

import com.yu.wrcloud.data.LanzouFile;

/**
 * Transfer events that TransmissionService.EventHandler hands to the screens registered in its handlers map.
 * The event codes are the Message.what values of EventHandler.
 */
public interface FileActionListener {
    /** 0: a download record was created. */
    void onPrepare(LanzouFile file);

    /** 1: an upload entry was created. */
    void onUploadAdded(LanzouFile file);

    /** 2: a download finished. */
    void onComplete(LanzouFile file);

    /** 3: an upload finished. */
    void onUploaded(LanzouFile file);

    /** 4: upload progress. */
    void onUploadProgress(LanzouFile file);

    /** 5: download progress or state. */
    void onProgress(LanzouFile file);

    /** 6: a download failed, with the message. */
    void onFailure(LanzouFile file, String message);

    /** 7: an upload failed, with the message. */
    void onUploadFailed(LanzouFile file, String message);

    /** 8: a file was moved into or changed in a folder. */
    void onUpdate(LanzouFile file);

    /** 9: a file or its record was removed. */
    void onRemove(LanzouFile file);

    /** 10: a folder saved in the parent folder (UploadFragment). */
    void onFolderSaved(LanzouFile file);
}
