/*
 * Persistence for download Thread records, each addressed by a long id.
 */
package app.data.dao;

import com.yu.wrcloud.data.download.Thread;

public interface ThreadDao {
    Long insert(Thread thread);

    void deleteById(long id);

    void resetById(long id);

    Thread getById(long id);

    void update(Thread thread);

}
