/*
 * Room data access for the user table: one user by id, insert-or-replace of one or many users, and
 * delete by id, each carried out by UserDao_Impl.
 */
package co.oblatia.kit.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import co.oblatia.kit.db.entities.User;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT * FROM user WHERE userId = :userId")
    User findByID(int userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(User user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<User> users);

    @Query("DELETE FROM user WHERE userId = :userId")
    int deleteByUserId(int userId);
}
