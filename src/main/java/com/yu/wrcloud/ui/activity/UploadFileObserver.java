/*
 * Observes a batch upload stream. Each emitted FileInfo advances the progress indicator by the
 * finished share of the batch, goes to the top of the activity's file list and adds its length to
 * the view model's size total. Completion or error hides the indicator, and an error also shows
 * its message.
 */
package com.yu.wrcloud.ui.activity;

import android.view.View;

import com.yu.wrcloud.data.file.FileInfo;

import java.util.List;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ToastUtil;

public class UploadFileObserver implements Observer {

	/**
	 * Number of files reported so far; only onNext changes it.
	 */
	public int count;
	public final UploadFileActivity.UploadHandler uploadActivity;
	public final List files;
	public UploadFileObserver(UploadFileActivity.UploadHandler  uploadActivity,List files) {
		this.uploadActivity=uploadActivity;
		this.files=files;
		count=0;
	}

	@Override
	public void onComplete() {
		uploadActivity.activity.progressIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onError(Throwable throwable) {
		uploadActivity.activity.progressIndicator.setVisibility(View.INVISIBLE);
		 ToastUtil.show(throwable.getMessage());
	}

	@Override
	public void onNext(Object obj) {
		FileInfo info = (FileInfo) obj;
		// Advance the progress and put the uploaded file at the top of the list
		count++;
		// Multiplying before dividing keeps integer precision: with 4 files, the third emission
		// gives 3*100/4 = 75. An empty files list makes this throw ArithmeticException.
		int progress = count * 100/files.size();
		uploadActivity.activity.progressIndicator.setProgressCompat(progress,true);
	   	uploadActivity.activity.fileList.add(0,info);  
		uploadActivity.activity.viewModel.addSize(info.getFileLength());
		// Must follow the add at index 0 so the adapter sees the new first row and shifts the
		// existing rows down.
		uploadActivity.activity.fileAdapter.notifyItemInserted(0);
	}

	@Override
	public void onSubscribe(Disposable disposable) {
	}
}
