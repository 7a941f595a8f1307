/*
 * Keeps vehicle records in the SQLite table Vhdetailes and maps its rows to Vehicle and
 * GarageVehicle objects. Each method gets a handle from the helper and closes it when done, except
 * insertVehicle, which leaves it open. The garage and deleted states are text columns holding
 * "true" or "false". Active reads keep only rows with vhdelete "false", and garage reads keep rows
 * with vhgarage "true". markVehicleDeleted only flags vehicles that are in the garage, and
 * purgeDeletedVehicle only removes rows already flagged, so a soft delete has to come before a
 * purge.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.GarageVehicle;
import app.model.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleDatabase extends SQLiteOpenHelper
{
		public VehicleDatabase(Context context)
		{
			// Raising this version number runs onUpgrade, which drops every stored vehicle.
			super(context, "DBVahical", null, 11);
			
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// The column order fixes the cursor positions 0 to 15 that both read methods use with
			// SELECT *. Reordering or inserting columns shifts every index after the change.
			db.execSQL("create table Vhdetailes (id integer primary key,regno text not null,owname text,vhmodel text,regvhdate text,vhfueltype text,vhclass text,regauthority text,vhage text,vhengno text,vhcasino text,vhinsupto text,vhfitupto text,vhfuelnorms text,vhgarage text,vhdelete text)");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) 
		{
			db.execSQL("DROP TABLE IF EXISTS Vhdetailes");
			onCreate(db);
		}
		
		/**
		 * Returns the new row id, or -1 if the insert fails, for example when a null regno breaks
		 * NOT NULL.
		 */
		public long insertVehicle(Vehicle v)
		{
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				
				ContentValues cv = new ContentValues();
				
				cv.put("regno", v.getRegNo());
				cv.put("owname", v.getOwnerName());
				cv.put("vhmodel", v.getModel());
				cv.put("regvhdate", v.getRegDate());
				cv.put("vhfueltype", v.getFuelType());
				cv.put("vhclass", v.getVehicleClass());
				cv.put("regauthority", v.getRegAuthority());
				cv.put("vhage", v.getVehicleAge());
				cv.put("vhengno", v.getEngineNo());
				cv.put("vhcasino", v.getChassisNo());
				cv.put("vhinsupto",v.getInsuranceUpto());
				cv.put("vhfitupto", v.getFitnessUpto());
				cv.put("vhfuelnorms", v.getFuelNorms());
				cv.put("vhgarage", v.getInGarage());
				cv.put("vhdelete", v.getDeleted());
				
				// insertOrThrow raises an SQLException where insert would return -1, and the catch
				// above turns it into -1. id is left out, so SQLite assigns the next rowid.
				return db.insertOrThrow("Vhdetailes", null, cv);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return -1;
			}
		
		}

		public List<Vehicle> getActiveVehicles() {
			
			List<Vehicle> activeVehicles = new ArrayList<Vehicle>();
			SQLiteDatabase db = this.getReadableDatabase();
			
			// A double-quoted word that matches no column is taken as a string literal. Rows whose
			// vhdelete is NULL fail this test and are left out. Newest ids come first.
			String DB_QUERY1 = "SELECT * FROM Vhdetailes WHERE vhdelete=\"false\" order by id DESC";
			
			Cursor c1 = db.rawQuery(DB_QUERY1,null);
			
			while(c1.moveToNext()) {
				Vehicle v1 = new Vehicle();
				// Positions follow the CREATE TABLE column order.
				v1.setId(c1.getInt(0));
				v1.setRegNo(c1.getString(1));
				v1.setOwnerName(c1.getString(2));
				v1.setModel(c1.getString(3));
				v1.setRegDate(c1.getString(4));
				v1.setFuelType(c1.getString(5));
				v1.setVehicleClass(c1.getString(6));
				v1.setRegAuthority(c1.getString(7));
				v1.setVehicleAge(c1.getString(8));
				v1.setEngineNo(c1.getString(9));
				v1.setChassisNo(c1.getString(10));
				v1.setInsuranceUpto(c1.getString(11));
				v1.setFitnessUpto(c1.getString(12));
				v1.setFuelNorms(c1.getString(13));
				v1.setInGarage(c1.getString(14));
				v1.setDeleted(c1.getString(15));
				activeVehicles.add(v1);
				
			   }
			c1.close();
			// Closing here closes the helper's handle. The next getReadableDatabase call opens a
			// new one.
			db.close();
			return activeVehicles;
		}
		
		
		public void markVehicleDeleted(int id) {
			
			// getReadableDatabase normally returns a writable handle, and the UPDATE below depends
			// on that.
			SQLiteDatabase db = this.getReadableDatabase();
			// The id is joined into the SQL as an int. The update does nothing unless vhgarage is
			// "true": for example, id 5 with vhgarage "false" stays active.
			String DB_QUERY = "UPDATE Vhdetailes SET vhdelete = \"true\" WHERE id ="+id+" AND vhgarage=\"true\"";
			db.execSQL(DB_QUERY);
			db.close();
		}


		public void deleteVehicle(int id) {
			
			SQLiteDatabase db = this.getReadableDatabase();
			// Removes the row whatever its garage or deleted flags are.
			db.delete("Vhdetailes", "id = ?", new String[]{String.valueOf(id)});
			db.close();
		}
		
		/**
		 * status is stored exactly as given. Only the exact value "true" counts for
		 * getGarageVehicles and markVehicleDeleted.
		 */
		public void setGarageStatus(int id, String status) {
			
			ContentValues updatedValues = new ContentValues();
			updatedValues.put("vhgarage", status);

			SQLiteDatabase db = this.getReadableDatabase();
			db.update("Vhdetailes", 
					updatedValues, "id = ?", 
					new String[]{String.valueOf(id)});
			db.close();
		}
		
    /**
     * regno has no unique constraint, so every row with this registration number is updated.
     */
    public void setGarageStatusByRegNo(String regno, String status) {
						

			ContentValues updatedValues = new ContentValues();
			updatedValues.put("vhgarage", status);
			SQLiteDatabase db = this.getReadableDatabase();
			db.update("Vhdetailes", 
					updatedValues, "regno = ?", 
					new String[]{regno});
			db.close();
		}

		public void purgeDeletedVehicle(int id) {
			
			SQLiteDatabase db = this.getReadableDatabase();
			// Removes the row only if markVehicleDeleted has already flagged it, otherwise nothing
			// happens.
			String DB_QUERY = "DELETE FROM Vhdetailes WHERE id ="+id+" AND vhdelete=\"true\"";
			db.execSQL(DB_QUERY);
			db.close();
		}
		
		public List<GarageVehicle> getGarageVehicles() {
			
			List<GarageVehicle> garageVehicles = new ArrayList<GarageVehicle>();
			SQLiteDatabase db = this.getReadableDatabase();
			
			// There is no vhdelete filter, so garage rows already flagged as deleted are returned
			// too.
			String DB_QUERY1 = "SELECT * "
					          + " FROM Vhdetailes "
					          + "WHERE vhgarage=\"true\" order by id DESC";
			
			Cursor c1 = db.rawQuery(DB_QUERY1,null);
			
			while(c1.moveToNext()) {
				GarageVehicle v1 = new GarageVehicle();
				// Same positional mapping as getActiveVehicles, into GarageVehicle.
				v1.setId(c1.getInt(0));
				v1.setRegNo(c1.getString(1));
				v1.setOwnerName(c1.getString(2));
				v1.setModel(c1.getString(3));
				v1.setRegDate(c1.getString(4));
				v1.setFuelType(c1.getString(5));
				v1.setVehicleClass(c1.getString(6));
				v1.setRegAuthority(c1.getString(7));
				v1.setVehicleAge(c1.getString(8));
				v1.setEngineNo(c1.getString(9));
				v1.setChassisNo(c1.getString(10));
				v1.setInsuranceUpto(c1.getString(11));
				v1.setFitnessUpto(c1.getString(12));
				v1.setFuelNorms(c1.getString(13));
				v1.setInGarage(c1.getString(14));
				v1.setDeleted(c1.getString(15));
				garageVehicles.add(v1);
				
			   }
			c1.close();
			db.close();
			return garageVehicles;
		}
	}
