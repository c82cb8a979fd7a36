/*
 * Keeps the paging state for a file listing: a page object and two file lists, all created once
 * per ViewModel.
 */
package app.files.search;

import androidx.lifecycle.ViewModel;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.data.LanzouPage;

import java.util.ArrayList;
import java.util.List;

public class PagingViewModel extends ViewModel {
	public final List<LanzouFile> fileList;
	public final List<LanzouFile> folderFiles;
	public final LanzouPage lanzouPage;	
	public PagingViewModel() {
		lanzouPage = new LanzouPage();
		folderFiles = new ArrayList<>();
		fileList = new ArrayList<>();
	}
	
	public boolean isSecondPage() {
        // True only when the page is exactly 2, not for any later page.
        return lanzouPage.getPage() == 2;
    }
}
