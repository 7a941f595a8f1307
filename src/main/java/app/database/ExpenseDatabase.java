/*
 * Stores expense records in one SQLite table, Expense, and maps its rows to Expense objects. The
 * constructor opens a writable handle once and keeps it in db, and every query and write method
 * here uses that same handle. getAllExpenses returns one item per distinct date, and each item
 * carries the full list of rows for that date as its children. The lists come from
 * readExpenseTree, which calls getExpensesByDate for every group. getTotalAmount leaves the adding
 * up to SQL.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Expense;

import java.util.ArrayList;

public class ExpenseDatabase extends SQLiteOpenHelper 
{	
	private SQLiteDatabase db;

	public ExpenseDatabase(Context context) 
	{
		super(context, "ExpenseItem", null, 1);
		// Opening the handle here runs onCreate on first use, so the table exists before any other
		// method touches db.
		db = this.getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// amount is kept as TEXT, and icon is declared INTEGER but read back with getString.
		// SQLite converts the stored value in both cases.
		String sql = "CREATE TABLE Expense" +
				" (itemid INTEGER PRIMARY KEY autoincrement, itemname TEXT, " +
				"item TEXT, amount TEXT, " +
				"notes TEXT, date TEXT, " +
				"icon INTEGER )";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Any version change wipes every stored expense, because the table is dropped before
		// onCreate rebuilds it.
		db.execSQL("DROP TABLE IF EXISTS Expense");
		onCreate(db);
	}

	private Expense readExpense(Cursor cursor) 
	{
		Expense expenditure = new Expense();
		
		// itemid comes back as a long and is cast to int, so ids above Integer.MAX_VALUE would
		// wrap.
		expenditure.setId((int)cursor.getLong(cursor.getColumnIndexOrThrow("itemid")));
		expenditure.setItemName(cursor.getString(cursor.getColumnIndexOrThrow("itemname"))); 
		expenditure.setItem(cursor.getString(cursor.getColumnIndexOrThrow("item"))); 
		expenditure.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("amount")));
		expenditure.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes"))); 
		expenditure.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date"))); 
		expenditure.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
		
		return expenditure;
		
	}
	
	//read tree
	private Expense readExpenseTree(Cursor cursor) 
	{
		Expense expenditure = new Expense();
		
		expenditure.setId((int)cursor.getLong(cursor.getColumnIndexOrThrow("itemid")));
		expenditure.setItemName(cursor.getString(cursor.getColumnIndexOrThrow("itemname"))); 
		expenditure.setItem(cursor.getString(cursor.getColumnIndexOrThrow("item"))); 
		expenditure.setAmount(cursor.getString(cursor.getColumnIndexOrThrow("amount")));
		expenditure.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes"))); 
		expenditure.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date"))); 
		expenditure.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
		
		// The children list holds every row that has this row's date, including this row. It is
		// fetched with a separate full-table query for each group.
		expenditure.setChildren(getExpensesByDate(cursor.getString(cursor.getColumnIndexOrThrow("date"))));
		
		return expenditure;
		
	}
	
	/**
	 * Reads all rows with no selection and keeps the ones whose date equals the argument in Java.
	 * A row whose date is NULL makes the equals call throw, because getString returns null.
	 */
	private ArrayList<Expense> getExpensesByDate(String date) {
	    Cursor cursor = db.query("Expense", 
	            new String[] { "itemid", "itemname", "item", "amount", "notes", "date", "icon" },
	            null, null, null, null,null);
	    
	    ArrayList<Expense> itemList = new ArrayList<Expense>();
	    
	    //go through database and add to itemList
	    if(cursor.moveToFirst())
	    {
	    	do
	    	{
	    		if(cursor.getString(cursor.getColumnIndexOrThrow("date")).equals(date))
	    		{
	    			itemList.add(readExpense(cursor));
	    		}
	    	}while(cursor.moveToNext());
	    }
	    cursor.close();
		return itemList;
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when no row has that id.
	 */
	public int deleteExpense(int id) 
	{	
	    String where = "itemid = ?";
	    String[] whereArgs = new String[] { String.valueOf(id) };
	    //delete expense where id is as whereArgs
	    return db.delete("Expense", where, whereArgs);
	}

	/**
	 * All six data columns are overwritten, so a null getter stores NULL. The result is the count
	 * of rows changed.
	 */
	public int updateExpense(int id, Expense exp)
	{
		ContentValues val = new ContentValues();
	    val.put("itemname", exp.getItemName());
	    val.put("item",exp.getItem());
	    val.put("amount", exp.getAmount());
	    val.put("notes", exp.getNotes());
	    val.put("date", exp.getDate());
	    val.put("icon", exp.getIcon());
	    
	    String where = "itemid = ?";
	    String[] whereArgs = new String[] { String.valueOf(id) };
	    //update expense where id is id
	    return db.update("Expense", val, where, whereArgs);
	
	}

	/**
	 * itemid is left out so SQLite assigns the next one. Any id set on exp is ignored. The result
	 * is the new row id, or -1 on failure.
	 */
	public long insertExpense(Expense exp) 
	{
	    ContentValues val = new ContentValues();
	    val.put("itemname", exp.getItemName());
	    val.put("item",exp.getItem());
	    val.put("amount", exp.getAmount());
	    val.put("notes", exp.getNotes());
	    val.put("date", exp.getDate());
	    val.put("icon", exp.getIcon());
	    //insert
	    return db.insert("Expense", null, val);
	}

	public ArrayList<Expense> getAllExpenses() 
	{
	    // Grouping by date gives one cursor row per distinct date. For example, dates A, A, B give
	    // two items: the first has both A rows as children and the second has the single B row.
	    Cursor cursor = db.query("Expense", 
	            new String[] { "itemid", "itemname", "item", "amount", "notes", "date", "icon" },
	            null, null, "date", null,null);
	    
	    ArrayList<Expense> itemList = new ArrayList<Expense>();
	    
	    //go through database and add to itemList
	    if(cursor.moveToFirst())
	    {
	    	do
	    	{
	    		//for tree view
	    		itemList.add(readExpenseTree(cursor));
	    	}while(cursor.moveToNext());
	    }
	    cursor.close();
		return itemList;
	}
	
	public String getTotalAmount()
	{
		String amount=null;
		
		// SUM turns the TEXT amounts into numbers, so "10" plus "2.5" gives 12.5. On an empty
		// table SUM yields NULL, so the method returns null.
		Cursor cursor = db.rawQuery("SELECT SUM(amount) AS total FROM Expense",null);
	    
		//read the summed amount from the first row of the cursor
		if(cursor.moveToFirst())
	    {
			amount = cursor.getString(cursor.getColumnIndex("total"));
	    }
	    
		cursor.close();
		
		return amount;
	}
	
	
}
