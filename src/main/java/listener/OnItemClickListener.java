package listener;

import android.view.View;

/** A click on a list row. */
public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
