/*
 * Declares the storage operations for MobileDevice records: list all, find by one or several ids,
 * insert one or many, delete.
 */
package co.oblatia.kit.db.dao;

import co.oblatia.kit.db.entities.MobileDevice;

import java.util.List;

public interface MobileDeviceDao {

    List<MobileDevice> getAll();

    MobileDevice findByID(int uid);

    List<MobileDevice> loadAllByIds(int[] userIds);

    void insertAll(List<MobileDevice> mobileDevice);

    long insert(MobileDevice mobileDevice);

    void delete(MobileDevice mobileDevice);

}
