/*
 * Names the columns of the saved-house table, so the schema in DB and the reads and writes in
 * DbOperator use the same strings. Implementing BaseColumns brings in the _ID constant, which
 * equals the "_id" key that DB creates.
 */
package com.solvivo.org.db;

import android.provider.BaseColumns;

public class DBConfig implements BaseColumns{

    public static final String HouseId = "houseid";
    public static final String AgentId = "agentid";   
    public static final String ProjName ="projname";
    public static final String ProjEnName ="projenname";
    public static final String Projcode ="projcode";
    public static final String Purpose ="purpose";
    public static final String IsreFresh = "isrefresh";
    public static final String Leasestyle ="leasestyle";
    public static final String Inserttime ="inserttime";
    public static final String Address ="address";
    public static final String Price ="price";
    public static final String PriceType ="priceType";
    public static final String RentPrice ="rentPrice";
    public static final String RentPriceType ="rentPriceType";
    public static final String Room ="room";
    public static final String Hall ="hall";
    public static final String Toilet ="toilet";
    public static final String Buildarea ="buildarea";
    public static final String BuildingType="buildingType";
    public static final String Floor ="floor";
    public static final String Title="title";
    public static final String Titleimage="titleimage";
    public static final String Registdate="registdate";
    /**
     * Lists every data column except _id and serves as the projection for DbOperator's reads. A
     * new column must be added here, in DB's CREATE TABLE and in DbOperator's mapping, and files
     * that already exist keep the old schema.
     */
    public static final String[] MYSTORE_LIST = new String[] {HouseId,AgentId,ProjName,ProjEnName,Projcode,Purpose,IsreFresh,Leasestyle,Inserttime,Address,Price,PriceType,RentPrice,RentPriceType,Room,Hall,Toilet,Buildarea,
    														BuildingType,Floor,Title,Titleimage,Registdate };

}
