/*
 * Gives every row the same 6dp inset on all four sides.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.files.DimenUtils;

/** Leaves a small gap around each row of a list. */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public ItemSpaceDecoration(Context context) {
        // Computed once from this context's density. Since each row gets the inset on both sides,
        // two neighbouring rows end up 12dp apart.
        space = DimenUtils.dpToPx(context, 6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
