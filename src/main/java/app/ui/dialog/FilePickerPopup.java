/*
 * Shows a bottom action bar and a top header as two popup windows while files in a list are being
 * picked, and keeps each file's select value in step with the shared selectedFiles list. A select
 * value is the file's 1-based position in selectedFiles, and 0 means unpicked; each change
 * refreshes that row through the adapter with payload 0xA. toggleSelect opens both popups on the
 * first pick and dismisses them when the last file is unpicked, and dismiss resets the numbers.
 * The header's buttons route to onClick for select-all, invert, clear and the extension menu
 * handled by SortMenuListener.
 */
package app.ui.dialog;

import static app.glide.LogSubscriber.decodeText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.filelist.FileListAdapter;
import app.filelist.PopupHost;
import app.files.DimenUtils;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;

import java.util.List;

public class FilePickerPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Files currently picked, in pick order; the caller's list is held as given and
     * SortMenuListener edits it too.
     */
    public final List<LanzouFile> selectedFiles;
    public PopupHost host;
    public final FileListAdapter adapter;
    public final List<LanzouFile> files;
    /**
     * Title last chosen in the extension menu; null means none, so the menu then shows its first
     * item checked. Reset to null by dismiss.
     */
    public String selectedExtension;
    /**
     * Activity window used to tint the navigation bar; stays null when the context is not an
     * AppCompatActivity.
     */
    public Window window;
    public final SelectionHeader header;

    public FilePickerPopup(Context context, List<LanzouFile> selectedFiles, List<LanzouFile> files, FileListAdapter adapter) {
        super(context);
        this.selectedFiles = selectedFiles;
        this.files = files;
        this.adapter = adapter;
        // The header's buttons call back into this object's onClick.
        header = new SelectionHeader(context, this);
        @SuppressLint("InflateParams")
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_selection_bar, null, false);
        setContentView(root);
        // 56dp tall and full width; with no background and zero elevation the look comes only from
        // the inflated layout.
        setHeight(DimenUtils.dpToPx(context, 56));
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setElevation(0f);
        setBackgroundDrawable(null);

        TransitionInflater transitionInflater = TransitionInflater.from(context);

        Transition transition = transitionInflater.inflateTransition(R.transition.popup_slide_bottom);
        setEnterTransition(transition);
        setExitTransition(transition);
        if (context instanceof AppCompatActivity) {
            window = ((AppCompatActivity) context).getWindow();
        }
        // Buttons are taken by child index from popup_selection_bar, so reordering that layout's
        // children changes which action each one gets; index 3 gets no listener here.
        ImageButton newFolderButton = (ImageButton) root.getChildAt(0);
        ImageButton uploadButton = (ImageButton) root.getChildAt(4);
        ImageButton copyButton = (ImageButton) root.getChildAt(2);
        ImageButton moveButton = (ImageButton) root.getChildAt(1);
        newFolderButton.setOnClickListener(new FragmentClickListener(this, 0));
        uploadButton.setOnClickListener(new PanelClickListener(this, 0));
        copyButton.setOnClickListener(new FragmentClickListener(this, 1));
        moveButton.setOnClickListener(new PanelClickListener(this, 1));
    }

    /**
     * Flips the pick state of the file at position in files, opening both popups first if they are
     * hidden.
     */
    public void toggleSelect(int position, View parent) {
        if (!isShowing()) {
            showAt(parent);
        }

        LanzouFile lanzouFile = files.get(position);
        // Unpicked file: append it and number it with the new list size, e.g. a third pick gets 3.
        if (lanzouFile.getSelect() < 1) {
            selectedFiles.add(lanzouFile);
            lanzouFile.setSelect(selectedFiles.size());
            adapter.notifyItemRangeChanged(position, 1, 0xA);
        } else {

            // Unpicking closes the gap: each later pick moves down by one, so with A=1, B=2, C=3
            // unpicking B turns C into 2. Those rows are refreshed by their index in files.
            if (selectedFiles.size() > 1) {
                for (int i = 0; i < selectedFiles.size(); ++i) {
                    LanzouFile file = selectedFiles.get(i);
                    if (file.getSelect() > lanzouFile.getSelect()) {
                        file.setSelect(file.getSelect() - 1);
                        int index = files.indexOf(file);
                        adapter.notifyItemChanged(index, 0xA);
                    }
                }
            }

            // The file leaves selectedFiles only after the loop, which compared against its old
            // number.
            lanzouFile.setSelect(0);
            adapter.notifyItemRangeChanged(position, 1, 0xA);
            selectedFiles.remove(lanzouFile);
        }

        // Header reads decoded prefix, count, decoded suffix; the same pattern recurs in onClick
        // and SortMenuListener.
        String header = decodeText("")
                + selectedFiles.size() + decodeText("");
        setHeaderText(header);

        // Unpicking the last file closes both popups.
        if (selectedFiles.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Hides the bar, forgets the chosen extension, then hides the header; it returns early
        // while no header exists.
        super.dismiss();
        selectedExtension = null;
        if (header == null) return;
        header.dismiss();
        // Without an activity window the method ends here, so numbers and selectedFiles are only
        // reset when a window was captured.
        if (window == null) return;
        window.setNavigationBarColor(0);
        // Each picked file goes back to 0 and its row is refreshed before the shared list is
        // emptied.
        for (LanzouFile lanzouFile : selectedFiles) {
            lanzouFile.setSelect(0);
            int index = files.indexOf(lanzouFile);
            adapter.notifyItemChanged(index, 0xA);
        }
        selectedFiles.clear();
    }

    /**
     * Tints the navigation bar when a window is known, then shows the bar at the bottom and the
     * header at the top of parent's window.
     */
    public void showAt(View parent) {
        if (window != null) {
            int color = ContextCompat.getColor(parent.getContext(), R.color.selection_navigation_bar);
            window.setNavigationBarColor(color);
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        header.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    public void setHeaderText(String text) {
        header.titleView.setText(text);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_all:
                // Nothing to do when every file is already picked; otherwise the list is rebuilt
                // in list order so each file's number is its index plus 1.
                if (selectedFiles.size() == files.size()) return;
                selectedFiles.clear();
                selectedFiles.addAll(files);
                setHeaderText(decodeText("") + selectedFiles.size() + decodeText(""));
                for (int i = 0; i < files.size(); i++) {
                    LanzouFile lanzouFile = files.get(i);
                    lanzouFile.setSelect(i + 1);
                    adapter.notifyItemChanged(i, 0xA);
                }
                break;
            case R.id.iv_reverse:
                // Inverts the pick: numbered files go to 0 and the rest are picked afresh in list
                // order, e.g. with A=1 and B, C unpicked, B becomes 1 and C becomes 2.
                selectedFiles.clear();
                for (int i = 0; i < files.size(); i++) {
                    LanzouFile lanzouFile = files.get(i);
                    if (lanzouFile.getSelect() > 0) {
                        selectedFiles.remove(lanzouFile);
                        lanzouFile.setSelect(0);
                    } else {
                        selectedFiles.add(lanzouFile);
                        lanzouFile.setSelect(selectedFiles.size());
                    }
                    adapter.notifyItemChanged(i, 0xA);
                }
                String headerText = decodeText("") + selectedFiles.size() + decodeText("");
                setHeaderText(headerText);
                break;
            case R.id.iv_clear:
                // Unpicks everything but leaves both popups shown, unlike toggleSelect, which
                // dismisses on an empty selection.
                for (LanzouFile file : selectedFiles) {
                    int index = files.indexOf(file);
                    file.setSelect(0);
                    adapter.notifyItemChanged(index, 0xA);
                }
                selectedFiles.clear();
                this.header.titleView.setText(decodeText(""));
                break;
            case R.id.iv_sort:
                // Builds the extension menu on each click and checks the item whose title equals
                // selectedExtension, or the first item when none was chosen; if no title matches,
                // no item is checked.
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.inflate(R.menu.menu_select_extension);
                Menu menu = popupMenu.getMenu();
                if (selectedExtension != null) {
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        if (item.getTitle().equals(selectedExtension)) {
                            item.setChecked(true);
                            break;
                        }
                    }
                } else {
                    menu.getItem(0).setChecked(true);
                }
                popupMenu.setOnMenuItemClickListener(new SortMenuListener(this));
                popupMenu.show();
                break;
        }
    }

    /**
     * Top popup holding the title and the select-all, clear, invert and extension buttons, all
     * routed to the outer onClick; its back button gets a PanelClickListener with code 2.
     */
    public class SelectionHeader extends PopupWindow {

        public TextView titleView;

        @SuppressLint("InflateParams")
        public SelectionHeader(Context context, FilePickerPopup popup) {
            super(context);
            View root = LayoutInflater.from(context)
                    .inflate(R.layout.popup_selection_header, null, false);
            // Keep the content below the status bar
            int offset = DimenUtils.getNamedDimensionPx(context);
            root.setPadding(root.getPaddingStart(), offset, root.getPaddingEnd(), 0);
            titleView = root.findViewById(R.id.tv_header_title);
            ImageView closeBtn = root.findViewById(R.id.iv_back);
            closeBtn.setOnClickListener(new PanelClickListener(popup, 2));
            setContentView(root);
            // Two 56dp rows plus the status-bar offset, e.g. 112dp plus the offset, so the added
            // top padding does not shrink the content.
            int height = DimenUtils.dpToPx(context, 56) * 2;
            height += offset;
            setHeight(height);
            setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            setElevation(0f);
            setBackgroundDrawable(null);
            // Clipping off lets the window extend past the screen bounds, so it can start at the
            // very top behind the status bar.
            setClippingEnabled(false);
            TransitionInflater transitionInflater = TransitionInflater.from(context);
            Transition transition = transitionInflater.inflateTransition(R.transition.popup_slide_top);
            setEnterTransition(transition);
            setExitTransition(transition);
            root.findViewById(R.id.iv_select_all).setOnClickListener(FilePickerPopup.this);
            root.findViewById(R.id.iv_clear).setOnClickListener(FilePickerPopup.this);
            root.findViewById(R.id.iv_reverse).setOnClickListener(FilePickerPopup.this);
            root.findViewById(R.id.iv_sort).setOnClickListener(FilePickerPopup.this);
        }
    }

}
