/*
 * Routes a click to one of two actions picked by the type fixed at construction. Target and
 * argument are untyped and cast inside onClick, so the caller must pair them to match the type, or
 * a ClassCastException follows. Type 0 passes the holder's current adapter position to a
 * FileListAdapter's item listener. Every other type starts LoginActivity through a HomeFragment's
 * result launcher.
 */
package app.filelist;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.yu.wrcloud.ui.activity.LoginActivity;

import java.util.Objects;

import app.filelist2.HomeFragment;

public final class DispatchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;
    public DispatchClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FileListAdapter fileListAdapter = (FileListAdapter) this.target;
                FileListAdapter.FileViewHolder fileViewHolder = (FileListAdapter.FileViewHolder) this.argument;
                // The position is read when the click happens, not when the row was bound, so it
                // follows any moves since binding.
                fileListAdapter.itemClickListener.onItemClick(fileViewHolder.getAdapterPosition(), view);
                return;
            default:
                HomeFragment homeFragment = (HomeFragment) this.target;
                ActivityResultLauncher<Intent> launcher = (ActivityResultLauncher<Intent>) this.argument;
                Objects.requireNonNull(homeFragment);
                launcher.launch(new Intent(homeFragment.requireContext(), LoginActivity.class), null);
                return;
        }
    }
}
