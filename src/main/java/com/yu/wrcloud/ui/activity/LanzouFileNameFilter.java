/*
 * Tests whether a LanzouFile's full name contains the query held by a
 * LanzouFileSearchActivity$SearchQuery.
 */
package com.yu.wrcloud.ui.activity;

import app.util.function.ThrowingPredicate;

import com.yu.wrcloud.data.LanzouFile;

import java.util.Locale;

public class LanzouFileNameFilter implements ThrowingPredicate {

    public LanzouFileNameFilter(LanzouFileSearchActivity$SearchQuery fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean test(Object o) {
        // Only the name is lowercased, so "Report.PDF" matches query "pdf" but not "PDF"; the
        // query is read on each call.
        String name = ((LanzouFile)o).getNameAll().toLowerCase(Locale.ROOT);
        return name.contains(fragment.query);
    }

    public final LanzouFileSearchActivity$SearchQuery fragment;
}
