/*
 * Acts as a consumer whose behaviour is chosen by kind, with owner and argument cast to types that
 * depend on it. Kind 0 casts the value to a Disposable and has the list fragment's transmission
 * service prepare the held file. Any other kind takes a loaded file list, updates each file in
 * place, then adds the whole list to the view model's selected files.
 */
package app.filelist2;

import app.glide.LogSubscriber;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.files.FileUtils;
import app.files.search.FileBrowseViewModel;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.function.ThrowingConsumer;

import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import java.util.List;
import java.util.Objects;

public final class TransferListConsumer implements ThrowingConsumer {
   public final  int kind;
   public final Object owner;
   public final Object argument;

    /**
     * Owner and argument must match the kind: a LanzouFileListFragment and LanzouFile for 0,
     * otherwise a FileBrowseViewModel and TransmissionService; a mismatch throws
     * ClassCastException when accept runs.
     */
    public TransferListConsumer(Object owner, Object argument, int kind) {
        this.kind=kind;
        this.owner=owner;
        this.argument = argument;
    }

    @Override
    public final void accept(Object value) throws Throwable {
        switch (kind)
        {
            case 0:
                LanzouFileListFragment lanzouFileListFragment=( LanzouFileListFragment)owner;
                LanzouFile lanzouFile=( LanzouFile)argument;
                Disposable subscriptionHandle=(Disposable)value;
                lanzouFileListFragment.transmissionService.
                        prepareTransmission( lanzouFile);
                break;

                default:
                    final FileBrowseViewModel fileBrowseViewModel=(FileBrowseViewModel)owner;
                    final TransmissionService transmissionService=(TransmissionService)argument;
                    final  List<LanzouFile> loadedFiles=(List<LanzouFile> )value;
                    // Comes after the casts, so a null owner stops here before any file is
                    // touched.
                    Objects.requireNonNull(fileBrowseViewModel);
                    for (LanzouFile file : loadedFiles) {
                        // Progress 100 marks a finished file, so only those get a thumbnail; a
                        // null thumbnail leaves the drawable unchanged.
                        if (file.getProgress()==100)
                        {
                            Bitmap thumbnail = FileUtils.getThumbnail(LogSubscriber.decodeText("") + file.getNameAll(), file.getExtension());
                            if (thumbnail!=null)
                            {
                                file.setDrawable(new BitmapDrawable( WrApplication.appContext.getResources(),thumbnail) );
                            }
                        }else if (!transmissionService.isDownloading( file))
                        {
                           // Files neither finished nor being downloaded by the service are marked
                           // as not transferring, and their state text is rebuilt from the
                           // progress number, so progress 40 gives text containing 40.
                           file.setTransmission( Boolean.FALSE);
                           String progressText =LogSubscriber.decodeText("") +file.getProgress();
                            file.setState( progressText + LogSubscriber.decodeText("") );
                        }

                    }
                    // Every loaded file is added, whichever branch it took.
                    fileBrowseViewModel.selectedFiles.addAll(loadedFiles);
                    break;
        }
    }
}
