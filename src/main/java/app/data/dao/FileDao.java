/*
 * Declares storage operations on LanzouFile records keyed by a long id, including a paged query
 * from an offset that returns its list as an RxJava Single.
 */
package app.data.dao;

import io.reactivex.rxjava3.core.Single;

import com.yu.wrcloud.data.LanzouFile;

import java.util.List;

public interface FileDao {
    void insert(LanzouFile fileEntity);

    void deleteById(long id);

    Long insertReturningId(LanzouFile fileEntity);

    void updateById(long id);

    LanzouFile getFileById(long id);

    Single<List<LanzouFile>> queryPage(long offset);

    LanzouFile findById(long id);
}
