package app.transfer;

import I1I1Ill1lI.II11lllIIllI_2;
import I1I1Ill1lI.lII11IIlIll1I1IlI1_2;

import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.service.TransmissionService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.glide.LogSubscriber;

public final class FileActionTask implements Consumer, II11lllIIllI_2, Function {
    public final TransmissionService service;
    public final LanzouFile file;
    // selects the branch taken by accept
    public final int mode;

    public FileActionTask(TransmissionService service, LanzouFile file, int mode) {
        this.mode = mode;
        this.service = service;
        this.file = file;
    }

    @Override
    public void accept(Object o) throws Throwable {
        switch (mode) {
            case 0:
                if (service.disposables.get(file.getFolderId()) != null) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                service.prepareTransmission(file);
                break;
            case 2:
                service.downloadThread(file, (com.yu.wrcloud.data.download.Thread) o);
                break;
            default:
                service.downloadThread(file, (com.yu.wrcloud.data.download.Thread) o);
        }
    }

    @Override
    public Object apply(Object o) {
        com.yu.wrcloud.data.download.Thread thread = (com.yu.wrcloud.data.download.Thread) o;
        return Observable.just(thread)
                .doOnNext(new FileActionTask(service, file, 4))
                .subscribeOn(II1III111lI.IIlI11llIll1_2.lII11IIlIll1I1IlI1);
    }

    @Override
    public void llIl1IlI1Ill111(lII11IIlIll1I1IlI1_2 emitter) {
        if (file.getFileId() != -1) {
            service.fileDao.deleteByFileId(file.getFileId());
            service.threadDao.deleteByFileId(file.getFileId());
        } else {
            service.fileDao.deleteByFolderId(file.getFolderId());
            service.threadDao.deleteByFolderId(file.getFolderId());
        }
        service.threadDao.deleteByFileId(-1L);
        service.threadDao.deleteByFileId(0L);
        emitter.IIlI11llIll1();
    }
}
