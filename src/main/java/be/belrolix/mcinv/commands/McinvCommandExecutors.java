/*
 * Handles the inv and invs chat commands for players: saving, loading, listing and removing named
 * copies of the first nine inventory slots in the database, and clearing slots locally. onCommand
 * reconnects to the database on each call, then dispatches on the first argument, with an unknown
 * word taken as an inventory name to load. Database methods throw SQLException when no connection
 * exists, and onCommand turns those into chat messages. The returned boolean goes back to Bukkit,
 * where false makes it show the command's usage.
 */
package be.belrolix.mcinv.commands;

import be.belrolix.mcinv.DB;
import be.belrolix.mcinv.Mcinv;
import be.belrolix.mcinv.Messages;

import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class McinvCommandExecutors implements CommandExecutor {

    private Mcinv plugin;
    private DB db;
    /**
     * Holds no state beyond the tag text, so one instance serves every message.
     */
    Messages msg = new Messages();
    
    public McinvCommandExecutors(Mcinv plugin) {
        this.plugin = plugin;
        // May be null if the connection fails; onCommand replaces it before any query anyway.
        this.db = plugin.dbConnect();
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
    	
    	// Closes the previous connection and opens a new one for each command.
    	try
    	{
    		if(db != null)
    			db.close();
    	}
    	catch(SQLException e)
    	{
    		e.printStackTrace();
    	}
    	// Still null after a failed connect; each database method then throws SQLException, which
    	// reaches the player as the generic error.
    	db = plugin.dbConnect();
    	
    	// Stays false for non-player senders, for /inv with no arguments and for save without a
    	// name, so Bukkit shows usage in those cases.
    	boolean result = false;
    	
    	if (cmd.getName().equalsIgnoreCase("inv") && sender instanceof Player)
    	{
    		Player p = (Player) sender;
    		
    		if(args.length > 0 && args[0] != null)
    		{
		    	if(args[0].equalsIgnoreCase("save") || args[0].equalsIgnoreCase("s"))
		    	{
		    		try {
						// The length check short-circuits, so /inv save with no name never reaches
						// the database.
						result = args.length > 1 && saveInventory(p, args[1]);
					} catch (SQLIntegrityConstraintViolationException e) {
						// The unique index on player and invName refuses a duplicate name.
						p.sendMessage(msg.name() + "this inventory already exists.");
					} catch (SQLException e) {
						e.printStackTrace();
						p.sendMessage(msg.name() + "something went wrong; see console.");
					}
		    	}
		    	
		    	else if(args[0].equalsIgnoreCase("load") || args[0].equalsIgnoreCase("l"))
		    	{
		    		try
		    		{
		    			// With no name, args[1] is out of bounds and the catch below reports it as
		    			// a missing inventory.
		    			result = loadInventory(p, args[1]);
		    		}
		    		catch(SQLException e)
		    		{
		    			e.printStackTrace();
		    			p.sendMessage(msg.name() + "something went wrong; see console.");
		    		}
		    		catch(ArrayIndexOutOfBoundsException e)
		    		{
		    			p.sendMessage(msg.name() + "inventory not found.");
		    		}
		    	}
		    	
		    	else if(args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("ls"))
		    	{
		    		try
		    		{
		    			result = listInventory(p);
		    		}
		    		catch(SQLException e)
		    		{
		    			e.printStackTrace();
		    			p.sendMessage(msg.name() + "something went wrong; see console.");
		    		}
		    	}
		    	else if(args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("rm"))
		    	{
		    		try
		    		{
		    			result = args.length > 1 && removeInventory(p, args[1]);
		    		}
		    		catch(SQLException e)
		    		{
		    			e.printStackTrace();
		    			p.sendMessage(msg.name() + "something went wrong; see console.");
		    		}
		    	}
		    	else if(args[0].equalsIgnoreCase("clear") || args[0].equalsIgnoreCase("cl"))
		    	{
	    			result = clearInventory(p);
		    	}
		    	else if(args[0].equalsIgnoreCase("clearall") || args[0].equalsIgnoreCase("cla"))
		    	{
	    			result = clearAll(p);
		    	}
		    	else
		    	{
		    		try
		    		{
		    			// Any other first word is an inventory name, so /inv build loads the
		    			// inventory called build.
		    			result = loadInventory(p, args[0]);
		    		}
		    		catch(SQLException e)
		    		{
		    			e.printStackTrace();
		    			p.sendMessage(msg.name() + "something went wrong; see console.");
		    		}
		    		catch(ArrayIndexOutOfBoundsException e)
		    		{
		    			p.sendMessage(msg.name() + "inventory not found.");
		    		}
		    	}
		    }
	    }
    	
    	else if(cmd.getName().equalsIgnoreCase("invs") && sender instanceof Player)
    	{
    		Player p = (Player) sender;
    		
    		try
    		{
    			result = listInventory(p);
    		}
    		catch(SQLException e)
    		{
    			e.printStackTrace();
    			p.sendMessage(msg.name() + "something went wrong; see console.");
    		}
    	}
    	
    	return result;
    }
    
    public boolean saveInventory(Player p, String invName) throws SQLException
    {
    	PlayerInventory inventory = p.getInventory();
    	String items = "";
    	String datas = "";
		
    	// Empty slots are stored as id 0 and data 0. Each id gets a trailing comma and the data
    	// list has none after slot 8, e.g. items "1,0,0,0,0,0,0,0,0," and datas
    	// "0,0,0,0,0,0,0,0,0", so insert can join them into 18 values.
    	for(int i = 0; i < 9; i++)
        {
    		int item = 0;
    		int data = 0;
    		if(inventory.getItem(i) != null)
    		{
    			item = inventory.getItem(i).getTypeId();
    			data = inventory.getItem(i).getData().getData();
    		}
    		items += item + ",";
    		datas += data;
    		
    		if(i<8)
    			datas += ",";
        }
    	
    	String player = p.getName();
    	if(db == null)
    		throw new SQLException("no database connection");
    	// If this throws, the messages below are skipped and onCommand reports the error.
    	db.insert(player, invName, items, datas);
    	
    	p.sendMessage(msg.name() + "inventory saved as " + ChatColor.AQUA + invName);
    	plugin.sendMsg(p.getName() + " created an inventory called " + invName);
    	return true;
    }
    
    public boolean loadInventory(Player p, String invName) throws SQLException, ArrayIndexOutOfBoundsException
    {
    	// Outside creative, loading is refused but true is still returned, so no usage text is
    	// shown.
    	if(p.getGameMode() == GameMode.CREATIVE)
    	{
    		PlayerInventory inventory  = p.getInventory();
    		if(db == null)
    			throw new SQLException("no database connection");
    		// Each slot needs two queries, so a load runs 18 SELECTs; with no matching row
    		// getField yields -1 for every field.
    		for(int i = 0; i < 9; i++)
    		{
    			String slot = "slot" + i;
    			String data = "data" + i;
    			int itemID = db.getField("mcInv", slot, "player = ? AND invName = ?", p.getName(), invName);
    			int dataID = db.getField("mcInv", data, "player = ? AND invName = ?", p.getName(), invName);
    			// The cast keeps the low 8 bits, which holds every saved value, since saving reads
    			// it from a byte.
    			byte dataValue = (byte) dataID;
    			// Every slot gets amount 1 and damage 0; saved stacks keep no size.
    			ItemStack item = new ItemStack(itemID, 1, (short)0, dataValue);
    			inventory.setItem(i, item);
    		}
    		p.sendMessage(msg.name() + "inventory loaded.");
    		return true;
    	}
    	else
    	{
    		p.sendMessage(msg.name() + "you can only load inventories in creative mode.");
    		return true;
    	}
    }
    
    public boolean listInventory(Player p) throws SQLException
    {
    	if(db == null)
    		throw new SQLException("no database connection");
    	ArrayList<String> list = db.listInvs(p.getName());
    	
    	String result = msg.name() + "inventories: ";
    	int size = list.size();
    	
    	// Names join with ", " and no trailing separator, e.g. a and b give "inventories: a, b";
    	// an empty list sends only the prefix.
    	for(int i = 0; i < size; i++)
    	{
    		result += (list.get(i));
    		if(i != size-1)
    			result += ", ";
    	}
    	
    	p.sendMessage(result);
    	return true;
    }
    
    public boolean removeInventory(Player p, String invName) throws SQLException
    {
    	if(db == null)
    		throw new SQLException("no database connection");
    	// 0 deleted rows means no such inventory, and returning false also makes Bukkit show
    	// usage.
    	if(db.remove(p.getName(), invName) == 0)
    	{
    		p.sendMessage(msg.name() + "inventory not found.");
    		return false;
    	}
    	p.sendMessage(msg.name() + "inventory §b" + invName + "§f removed.");
    	return true;
    }
    
    public boolean clearInventory(Player p)
    {
    	PlayerInventory inventory  = p.getInventory();
    	for(int i = 0; i < 9; i++)
		{
    		// Type id 0 is the empty item; only slots 0 to 8 are overwritten.
    		ItemStack stack = new ItemStack(0);
			inventory.setItem(i, stack);
		}
    	return true;
    }
    
    public boolean clearAll(Player p)
    {
    	PlayerInventory inventory  = p.getInventory();
    	// Covers every slot getSize reports, not just the nine that save and load use.
    	for(int i = 0; i < inventory.getSize(); i++)
		{
    		ItemStack stack = new ItemStack(0);
			inventory.setItem(i, stack);
		}
    	return true;
    }
}
