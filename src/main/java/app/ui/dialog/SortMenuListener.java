/*
 * Picks, in list order, each file whose extension equals the chosen menu title, replacing
 * FilePickerPopup's previous selection. A file with an empty extension is also picked when the
 * title equals a fixed decoded text.
 */
package app.ui.dialog;

import static app.glide.LogSubscriber.decodeText;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.yu.wrcloud.data.LanzouFile;

public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final FilePickerPopup popup;

    public SortMenuListener(FilePickerPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FilePickerPopup pickerPopup = this.popup;
        item.setChecked(true);
        pickerPopup.selectedFiles.clear();
        pickerPopup.selectedExtension = (String) item.getTitle();


        // Every file is rewritten: matches get the next number, others get 0, and each row is
        // refreshed. The header is set on each pass, so it ends with the final count; when nothing
        // matches, the popups stay shown with an empty selection.
        for (int i = 0; i < pickerPopup.files.size(); ++i) {
            LanzouFile file = pickerPopup.files.get(i);
            if (pickerPopup.selectedExtension.equals(file.getExtension())) {
                pickerPopup.selectedFiles.add(file);
                file.setSelect(pickerPopup.selectedFiles.size());
            } else {
                if (decodeText("").equals(pickerPopup.selectedExtension) && TextUtils.isEmpty(file.getExtension())) {
                    pickerPopup.selectedFiles.add(file);
                    file.setSelect(pickerPopup.selectedFiles.size());
                } else file.setSelect(0);
            }
            String s = decodeText("") + pickerPopup.selectedFiles.size() + decodeText("");
            pickerPopup.setHeaderText(s);
            pickerPopup.adapter.notifyItemChanged(i, 0xA);
        }

        return true;
    }
}
