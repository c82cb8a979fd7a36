/*
 * Opens a dialog with one text field and two buttons that both set the search query on the owner's
 * FileSearchViewModel. One button uses the trimmed input, and the other sets an empty query.
 */
package app.filelist2;

import android.text.InputType;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.files.search.FileSearchViewModel;
import app.tabs.fragment.InputFieldsDialog;
import app.glide.LogSubscriber;

public class SearchQueryClickListener implements View.OnClickListener {
    public final FileTabsFragment owner;

    public SearchQueryClickListener(FileTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        InputFieldsDialog mDialog = new InputFieldsDialog(view.getContext());
        mDialog.setTitleText(LogSubscriber.decodeText(""));
        TextInputEditText inputField = mDialog.addInputField(LogSubscriber.decodeText(""), InputType.TYPE_CLASS_TEXT);
        String search = LogSubscriber.decodeText("");
        mDialog.addButton(search, v -> {
            // The view model is read from the owner at tap time, not when the dialog is built.
            FileSearchViewModel viewModel = owner.viewModel;
            // Because of trimming, input made only of spaces gives the same empty query as the
            // reset button.
            viewModel.setSearchQuery(inputField.getText().toString().trim());
        });
        String reset = LogSubscriber.decodeText("");
        mDialog.addButton(reset, v -> {
            FileSearchViewModel viewModel = owner.viewModel;
            viewModel.setSearchQuery("");
        });
        mDialog.show();
    }
}
