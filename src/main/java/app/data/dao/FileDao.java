package app.data.dao;

import app.lifecycle.LiveQuery;

import com.yu.wrcloud.data.LanzouFile;

import java.util.List;

public interface FileDao {
    void insert(LanzouFile fileEntity);

    void deleteById(long id);

    Long insertReturningId(LanzouFile fileEntity);

    void updateById(long id);

    LanzouFile getFileById(long id);

    LiveQuery<List<LanzouFile>> observeByFolderId(long id);

    LanzouFile findById(long id);
}
