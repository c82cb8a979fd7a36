/*
 * Holds two lists of files, one for selected files and one for pending files, plus a page counter
 * that starts at 1. The ViewModel keeps them across configuration changes.
 */
package app.files.search;

import androidx.lifecycle.ViewModel;

import com.yu.wrcloud.data.LanzouFile;

import java.util.ArrayList;
import java.util.List;

public class FileBrowseViewModel extends ViewModel {
	public final List<LanzouFile> selectedFiles;
	public final List<LanzouFile> pendingFiles;
	public int pageNumber = 1;
	public FileBrowseViewModel() {
		selectedFiles = new ArrayList();
		pendingFiles = new ArrayList();
	}
}
