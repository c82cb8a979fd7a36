/*
 * Turns each object emitted by a search into a list entry: it is cast to LanzouFile, tied to the
 * searched folder, given its parsed name and icon, wrapped in a LanzouSearchFile keyed by its file
 * id, and appended to the activity's search adapter.
 */
package com.yu.wrcloud.ui.activity;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.search.LanzouSearchFile;

import app.files.FileUtils;
import app.util.function.ThrowingConsumer;

public class LanzouSearchConsumer implements ThrowingConsumer {

	public final LanzouFileSearchActivity.SearchTask searchActivity;
	public LanzouSearchConsumer(LanzouFileSearchActivity.SearchTask searchActivity) {
		this.searchActivity=searchActivity;
	}

	@Override
	public void accept(Object object) {
		// Anything that is not a LanzouFile fails here with ClassCastException.
		LanzouFile lanzouFile=(LanzouFile)object;
		lanzouFile.setParentId(searchActivity.val$folder.getId());
		FileUtils.parseFileName(lanzouFile);
		lanzouFile.setFileIcon(FileUtils.getFileIconRes(lanzouFile.getExtension()));
		LanzouSearchFile  searchFile=new LanzouSearchFile(lanzouFile.getFileId());
		searchFile.setLanzouFile(lanzouFile);
		searchActivity.activity.searchAdapter.addItem(searchFile);
	}
}
