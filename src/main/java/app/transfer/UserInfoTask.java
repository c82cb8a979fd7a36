package app.transfer;

import com.yu.wrcloud.data.item.UserHeaderItem;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

import app.glide.LogSubscriber;

public final class UserInfoTask implements Consumer<Map<String, String>>, ObservableOnSubscribe<UserHeaderItem> {
    public final String path;

    public UserInfoTask(String path) {
        this.path = path;
    }

    @Override
    public void accept(Map<String, String> extra) {
        String url = path;

        String value = extra.get(LogSubscriber.decodeText(""));
        if (value == null) throw new IllegalStateException(LogSubscriber.decodeText(""));

        int index = url.lastIndexOf(LogSubscriber.decodeText("")) + 1;
        extra.put(LogSubscriber.decodeText(""), url.substring(index));

        String prefix = url.substring(0, index);
        extra.put(LogSubscriber.decodeText(""), prefix);
    }

    @Override
    public void subscribe(ObservableEmitter<UserHeaderItem> emitter) {
        String url = path;

        II111l111l11lII.IIlI11llIll1_2 connection = II111l111l11lII.I1ll111IllllI1lI_2.IIlI11llIll1(LogSubscriber.decodeText(""));
        String key = LogSubscriber.decodeText("");
        String value = url;
        I1Il1II111I1l1lI.I1ll111IllllI1lI_2 request = (I1Il1II111I1l1lI.I1ll111IllllI1lI_2) connection;
        request.IIlI11llIll1.I1ll111IllllI1lI(key, value);
        IIIl1ll1ll1IlIl.I1I1II111ll_2 tempDoc = request.llIl1IlI1Ill111();
        String tempTitle = tempDoc.l11IIlII1IlI1;
        if (!LogSubscriber.decodeText("").equals(tempTitle)) {
            throw new IllegalStateException(LogSubscriber.decodeText(""));
        }

        IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 element = tempDoc.ll1l1llI1Il11l1(LogSubscriber.decodeText(""));
        String title = element.lllIl111lIlllIl1();

        IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 numberElement = element.ll1l1llI1Il11l1(LogSubscriber.decodeText(""));
        String numberText = numberElement.l1l1l11IIlII();

        // the second entry holds the file count, the first the download count
        ArrayList info = tempDoc.ll1l1l1IllIll(LogSubscriber.decodeText(""));
        int fileCount = Integer.parseInt(((IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2) info.get(1)).l1l1l11IIlII());
        int downloadCount = Integer.parseInt(((IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2) info.get(0)).l1l1l11IIlII());

        UserHeaderItem fileItem = new UserHeaderItem();
        fileItem.setUsername(title);
        fileItem.setNumber(numberText);
        fileItem.setFileCount(fileCount);
        fileItem.setDownloadCount(downloadCount);
        emitter.onNext(fileItem);
        emitter.onComplete();
    }
}
