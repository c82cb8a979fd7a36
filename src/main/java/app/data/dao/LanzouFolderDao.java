/*
 * Stored LanzouFolder records: listing with one boolean filter or in full, deleting by id, and
 * inserting.
 */
package app.data.dao;

import com.yu.wrcloud.data.LanzouFolder;

import java.util.List;

public interface LanzouFolderDao {
   List<LanzouFolder> getFolders(boolean isDelete);

   List<LanzouFolder> getAllFolders();

   void deleteById(long folderId);

   void insert(LanzouFolder folder);
}
