package app.filelist;

/** The fragment behind the selection popup (FilePickerPopup.host); each method answers one popup button. */
public interface PopupHost {
    void showCreateFolderDialog();

    void openCopyFragment();

    void showUploadDialog();

    void openMoveFragment();
}
