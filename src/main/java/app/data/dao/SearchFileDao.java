/*
 * Declares storage for LanzouSearchFile records: single and bulk inserts, a record count, lookup
 * and deletion by id, and a search by name.
 */
package app.data.dao;

import com.yu.wrcloud.data.search.LanzouSearchFile;

import java.util.List;

public interface SearchFileDao {
    void insert(LanzouSearchFile searchFile);

    int count();

    List<LanzouSearchFile> search(String name);

    void insertAll(List<LanzouSearchFile> files);

    void deleteById(long id);

    LanzouSearchFile getById(long id);

}
