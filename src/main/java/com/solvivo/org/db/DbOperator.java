/*
 * Implements the saved-house store on top of DB. It opens the database when built, turns HouseInfo
 * objects into ContentValues for inserts, and turns cursor rows back into HouseInfo objects. All
 * methods share the single DB held in mDb, so close must come last. After close, or after every
 * open attempt has failed, mDb cannot serve calls. Nothing keeps houseid unique; rows are matched
 * on it only through queries.
 */
package com.solvivo.org.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solvivo.org.entity.BaseEntity;
import com.solvivo.org.entity.HouseInfo;

import java.util.ArrayList;
import java.util.List;

public class DbOperator implements DBOperatorInterface{

	private Context mContext;
		private DB mDb;
	   /**
	    * Opening happens in the constructor, so building a DbOperator touches the database file at
	    * once.
	    */
	   public DbOperator(Context context) {
	        mContext = context;
	        openDatabase();

	   }
	   /**
	    * Tries up to three times to build a DB and stops at the first success. Each failure is
	    * printed; if all three fail, mDb stays null and later calls throw a NullPointerException.
	    */
	   private void openDatabase() {
	        try{
	        // retry open db file.
	        int tryCount = 0;
	        while (mDb == null && tryCount < 3) {
	            try {
	                mDb = new DB(this.mContext);
	                // The creation flag is only cleared here; nothing else is done on a fresh
	                // database.
	                if (DB.mCreateDb) {
	                    DB.mCreateDb = false;
	                }
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            }
	            tryCount++;
	        }
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        }
	    }

	    /** {@inheritDoc} */
	    @Override
	    public void close() {
	        // Skips the close when opening failed and mDb is null.
	        if (mDb != null) mDb.close();
	    }

	    /**
	     * delete all record
	     * 
	     * @param table
	     */
	    private void deleteAll(String table) {
	        // An empty table name is ignored rather than passed to DB.
	        if (table.length() > 0) {
	            mDb.deleteAll(table);
	        }
	    }

	    /**
	     * 
	     * @param tableName
	     * @param column
	     * @param type
	     */
	    @Override
	    public void deleteByType(String tableName, String[] column, String[] type) {
	       
	    	// Builds a where clause with one placeholder per column, joined by "and": {houseid,
	    	// agentid} gives "houseid=? and agentid=?". type must hold one value per column, in
	    	// the same order.
	    	String columnStr = "";
	    	
	    	// A null column array gives a null clause and an empty array gives an empty one.
	    	// Either way the delete has no condition and removes every row of the table.
	    	if (null == column) {
				columnStr = null;
			} else {
				for (int i = 0; i < column.length; i++) {
					if (i == column.length - 1)
						columnStr = columnStr + column[i] + "=?";
					else{
						columnStr = columnStr + column[i] + "=? and ";
					}
				}
			}

			// Passes through to DB.deleteValue, which prints any SQLite error and does not
			// rethrow.
			mDb.deleteValue(tableName, columnStr, type);
	    }

	    /** {@inheritDoc} */
	    @Override
	    public long saveEntity(BaseEntity entity) {
	        // The entity must be a HouseInfo, since the cast fails for any other BaseEntity. It is
	        // always inserted, so saving the same houseid twice stores two rows. Returns the new
	        // row id or -1.
	        long lRet = -1;
	       
	               ContentValues values = getHouseInfoForMystore((HouseInfo)entity);
	               String tabName = DB. MYSTORE_TABLE;
	                if (tabName.length() > 0) {
	            lRet = mDb.insert(tabName, values);
	        }
	        return lRet;
	    }
	    /**
	     * Copies each HouseInfo field into the column of the same meaning. newcode is stored under
	     * the projcode column, and getMyStoreList and getMyStore read it back the same way.
	     */
	    private ContentValues getHouseInfoForMystore(HouseInfo entity) {
			ContentValues values = new ContentValues();
			values.put(DBConfig.HouseId, entity.getHouseid());
			values.put(DBConfig.AgentId, entity.getAgentid());
			values.put(DBConfig.ProjName, entity.getProjname());
			values.put(DBConfig.ProjEnName, entity.getProjenname());
			values.put(DBConfig.Projcode, entity.getNewcode());
			values.put(DBConfig.Purpose, entity.getPurpose());
			values.put(DBConfig.IsreFresh, entity.getIsrefresh());
			values.put(DBConfig.Leasestyle, entity.getLeasestyle());
			values.put(DBConfig.Inserttime, entity.getInserttime());
			values.put(DBConfig.Address, entity.getAddress());
			values.put(DBConfig.Price, entity.getPrice());
			values.put(DBConfig.PriceType, entity.getPriceType());
			values.put(DBConfig.RentPrice, entity.getRentPrice());
			values.put(DBConfig.RentPriceType, entity.getRentPriceType());
			values.put(DBConfig.Room, entity.getRoom());
			values.put(DBConfig.Hall, entity.getHall());
			values.put(DBConfig.Toilet, entity.getToilet());
			values.put(DBConfig.Buildarea, entity.getBuildarea());
			values.put(DBConfig.BuildingType,entity.getBuildingType());
			values.put(DBConfig.Floor, entity.getFloor());
			values.put(DBConfig.Title, entity.getTitle());
			values.put(DBConfig.Titleimage, entity.getTitleimage());
			values.put(DBConfig.Registdate, entity.getRegistdate());
			return values;
		}

	    /** {@inheritDoc} */
		@Override
		public List<HouseInfo> getMyStoreList() {
			 List<HouseInfo> list = new ArrayList<HouseInfo>();
		        String tabName = DB. MYSTORE_TABLE;
		        // Selects all rows newest first by "_id desc". The list is empty when the table is
		        // empty or DB.query returned null.
		        Cursor cursor = mDb.query(tabName, DBConfig.MYSTORE_LIST
		             , null ,  null, "_id desc");
		        if (cursor != null && cursor.moveToFirst()) {
		            do {
		                HouseInfo mHouse = new HouseInfo();
		                // Columns are looked up by name with getColumnIndex, so reading does not
		                // depend on the order of MYSTORE_LIST.
		                mHouse.setHouseid(cursor.getString(cursor.getColumnIndex(DBConfig.HouseId)));
		                mHouse.setAgentid(cursor.getString(cursor.getColumnIndex(DBConfig.AgentId)));
		                mHouse.setProjname(cursor.getString(cursor.getColumnIndex(DBConfig.ProjName)));
		                mHouse.setProjenname(cursor.getString(cursor.getColumnIndex(DBConfig.ProjEnName)));
		                mHouse.setNewcode(cursor.getString(cursor.getColumnIndex(DBConfig.Projcode)));
		                mHouse.setPurpose(cursor.getString(cursor.getColumnIndex(DBConfig.Purpose)));
		                mHouse.setIsrefresh(cursor.getString(cursor.getColumnIndex(DBConfig.IsreFresh)));
		                mHouse.setLeasestyle(cursor.getString(cursor.getColumnIndex(DBConfig.Leasestyle)));
		                mHouse.setInserttime(cursor.getString(cursor.getColumnIndex(DBConfig.Inserttime)));
		                mHouse.setAddress(cursor.getString(cursor.getColumnIndex(DBConfig.Address)));
		                mHouse.setPrice(cursor.getString(cursor.getColumnIndex(DBConfig.Price)));
		                mHouse.setPriceType(cursor.getString(cursor.getColumnIndex(DBConfig.PriceType)));
		                mHouse.setRentPrice(cursor.getString(cursor.getColumnIndex(DBConfig.RentPrice)));
		                mHouse.setRentPriceType(cursor.getString(cursor.getColumnIndex(DBConfig.RentPriceType)));
		                mHouse.setRoom(cursor.getString(cursor.getColumnIndex(DBConfig.Room)));
		                mHouse.setHall(cursor.getString(cursor.getColumnIndex(DBConfig.Hall)));
		                mHouse.setToilet(cursor.getString(cursor.getColumnIndex(DBConfig.Toilet)));
		                mHouse.setBuildarea(cursor.getString(cursor.getColumnIndex(DBConfig.Buildarea)));
		                mHouse.setBuildingType(cursor.getString(cursor.getColumnIndex(DBConfig.BuildingType)));
		                mHouse.setFloor(cursor.getString(cursor.getColumnIndex(DBConfig.Floor)));
		                mHouse.setTitle(cursor.getString(cursor.getColumnIndex(DBConfig.Title)));
		                mHouse.setTitleimage(cursor.getString(cursor.getColumnIndex(DBConfig.Titleimage)));
		                mHouse.setRegistdate(cursor.getString(cursor.getColumnIndex(DBConfig.Registdate)));
		                list.add(mHouse);
		            } while (cursor.moveToNext());

		        }
		        // The cursor is closed whether or not it had rows.
		        if (cursor != null){
		            cursor.close();
		        }
		        return list;
		}
		@Override
		public void deleteMyStore(String houseid) {
			// Deletes by houseid alone, so every copy saved under that id goes at once.
			String[] column = new String[]{DBConfig.HouseId};
			String[] type = new String[]{houseid};
			deleteByType(DB.MYSTORE_TABLE, column, type);
			
		}
		@Override
		public HouseInfo getMyStore(String houseid) {
			HouseInfo mHouse = null;
	        String tabName =DB. MYSTORE_TABLE;
	        // The lookup has no sort order, so when one houseid has duplicate rows, the query does
	        // not fix which one is returned.
	        String whereString = DBConfig.HouseId +"=?";
	        String[] type = new String[]{houseid};
	        Cursor cursor = mDb.query(tabName, DBConfig.MYSTORE_LIST
	             , whereString ,  type, null);
	        // Only the first matching row is read; null is returned when no row matches or the
	        // query failed.
	        if(cursor!=null &&cursor.moveToFirst()){
	        	 mHouse = new HouseInfo();
	            mHouse.setHouseid(cursor.getString(cursor.getColumnIndex(DBConfig.HouseId)));
	            mHouse.setAgentid(cursor.getString(cursor.getColumnIndex(DBConfig.AgentId)));
	            mHouse.setProjname(cursor.getString(cursor.getColumnIndex(DBConfig.ProjName)));
	            mHouse.setProjenname(cursor.getString(cursor.getColumnIndex(DBConfig.ProjEnName)));
		            mHouse.setNewcode(cursor.getString(cursor.getColumnIndex(DBConfig.Projcode)));
	            mHouse.setPurpose(cursor.getString(cursor.getColumnIndex(DBConfig.Purpose)));
	            mHouse.setIsrefresh(cursor.getString(cursor.getColumnIndex(DBConfig.IsreFresh)));
	            mHouse.setLeasestyle(cursor.getString(cursor.getColumnIndex(DBConfig.Leasestyle)));
	            mHouse.setInserttime(cursor.getString(cursor.getColumnIndex(DBConfig.Inserttime)));
	            mHouse.setAddress(cursor.getString(cursor.getColumnIndex(DBConfig.Address)));
	            mHouse.setPrice(cursor.getString(cursor.getColumnIndex(DBConfig.Price)));
	            mHouse.setPriceType(cursor.getString(cursor.getColumnIndex(DBConfig.PriceType)));
	            mHouse.setRentPrice(cursor.getString(cursor.getColumnIndex(DBConfig.RentPrice)));
	            mHouse.setRentPriceType(cursor.getString(cursor.getColumnIndex(DBConfig.RentPriceType)));
	            mHouse.setRoom(cursor.getString(cursor.getColumnIndex(DBConfig.Room)));
	            mHouse.setHall(cursor.getString(cursor.getColumnIndex(DBConfig.Hall)));
	            mHouse.setToilet(cursor.getString(cursor.getColumnIndex(DBConfig.Toilet)));
	            mHouse.setBuildarea(cursor.getString(cursor.getColumnIndex(DBConfig.Buildarea)));
	            mHouse.setBuildingType(cursor.getString(cursor.getColumnIndex(DBConfig.BuildingType)));
	            mHouse.setFloor(cursor.getString(cursor.getColumnIndex(DBConfig.Floor)));
	            mHouse.setTitle(cursor.getString(cursor.getColumnIndex(DBConfig.Title)));
	            mHouse.setTitleimage(cursor.getString(cursor.getColumnIndex(DBConfig.Titleimage)));
	            mHouse.setRegistdate(cursor.getString(cursor.getColumnIndex(DBConfig.Registdate)));
	            
	        }
	        if (cursor != null){
	            cursor.close();
	        }
	        return mHouse;
		}
}
