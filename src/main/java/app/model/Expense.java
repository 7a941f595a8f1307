/*
 * Holds one expense row as strings, with an int id and an optional list of child expenses that
 * ExpenseDatabase uses to group rows by date.
 */
package app.model;

import java.util.ArrayList;

public class Expense 
{	
    private int id;
    /**
     * Public, and null until setChildren is called. Within this document, only readExpenseTree
     * fills it.
     */
    public ArrayList<Expense> children;
    private String amount;
    private String itemName;
    private String icon;
    private String item;
    private String notes;
    private String date;
    
    /**
     * Leaves id at 0, children null and every string null until the setters run.
     */
    public Expense() 
    {
    	
    }
 
    /**
     * No id is taken here, so it stays 0. That is harmless for insertExpense, which ignores the
     * id.
     */
    public Expense(String amount, String name,String icon, String item, String notes,String date)
    {
        this.amount = amount;
        this.itemName = name;
        this.icon = icon;
        this.item = item;
        this.notes = notes;
        this.date = date;
    }
 
    public void setId(int id) 
    {
        this.id = id;
    }
 
    public void setItemName(String name) 
    {
        this.itemName = name;
    }
 
    public void setAmount(String amount) 
    {
        this.amount = amount;
    }
    
    public void setChildren(ArrayList<Expense> children) {
		this.children = children;
	}
    
    public ArrayList<Expense> getChildren() {
		return children;
	}	
    
	public void setIcon(String icon)
    {
        this.icon = icon;
    }
 
    public String getIcon()
    {
        return icon;
    }
    
    public void setItem(String item) 
    {
        this.item = item;
    }
 
    public String getItem()
    {
        return item;
    }
    
    public void setDate(String date) 
    {
        this.date = date;
    }
 
    public String getDate()
    {
        return date;
    }
    
    public void setNotes(String notes) 
    {
        this.notes = notes;
    }
    
 
    public int getId() 
    {
        return id;
    }
 
    public String getAmount() 
    {
        return amount;
    }
    
    public String getNotes()
    {
        return notes;
    }
 
    public String getItemName() 
    {
        return itemName;
    }
}
