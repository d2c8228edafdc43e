/*
 * Declares the saved-house storage operations that callers use, apart from the SQLite code in
 * DbOperator that carries them out.
 */
package com.solvivo.org.db;

import com.solvivo.org.entity.BaseEntity;
import com.solvivo.org.entity.HouseInfo;

import java.util.List;

public interface DBOperatorInterface {

   
    /**
     * close database
     */
    public void close();
    
    /**
     * save entity
     * @param entity
     * @return row id, or -1 on failure
     */
    public long saveEntity(BaseEntity entity);
    
    /**
     * 根据传入参数删除多条信息
     * @param tableName
     * @param column
     * @param type
     */
    
    public void deleteByType(String tableName,String[] column,String[] type);
    /**
     * 保存信息
     */
    public List<HouseInfo> getMyStoreList();
    
    /**
     * In DbOperator this removes every stored row with the given houseid, not just one.
     */
    public void deleteMyStore(String houseid);
    
    public HouseInfo getMyStore(String houseid);

    
}
