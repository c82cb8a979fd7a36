package app.decoration;

import android.content.Context;

import decoration.ItemSpaceDecoration;

/** The gap between the rows of a plain list (donations). */
public class ListItemDecoration extends ItemSpaceDecoration {
    public ListItemDecoration(Context context) {
        super(context);
    }
}
