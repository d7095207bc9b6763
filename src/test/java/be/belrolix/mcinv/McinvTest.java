/*
 * Exercises the inv and invs commands end to end against a MySQL server on 127.0.0.1. Each test
 * rebuilds the database, writes config.yml, loads and enables the plugin, then sends command lines
 * as Steve. It checks three things: the replies he is told, the lines the plugin logs, and the
 * mcInv rows, which it reads back through the plugin's own DB class. The handler copies every
 * Minecraft logger message into logged, and Steve's override copies his messages into told. type
 * clears told before each command, so its result holds only that command's replies.
 */
package be.belrolix.mcinv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Console;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test loads and enables the plugin as the console does, on a fresh database mcinv_test
// that config.yml names, and sends commands as a player types them.
public class McinvTest
{
	/**
	 * Prefix of every reply; ChatColor turns AQUA and WHITE into § followed by b and f.
	 */
	static final String NAME = "§bMCInv > §f";
	
	/**
	 * Serves as the plugins folder, so the plugin's data folder and config.yml are new for every
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	final Logger log = Logger.getLogger("Minecraft");
	final List<String> logged = new ArrayList<>();
	/**
	 * Keeps every record's message, whatever its level, while it is attached to the logger.
	 */
	final Handler handler = new Handler()
	{
		public void publish(LogRecord record)
		{
			logged.add(record.getMessage());
		}
		
		public void flush()
		{
		}
		
		public void close()
		{
		}
	};
	final List<String> told = new ArrayList<>();
	/**
	 * Collects his messages in told instead of printing them.
	 */
	final Player steve = new Player("Steve")
	{
		public void sendMessage(String message)
		{
			told.add(message);
		}
	};
	JavaPlugin plugin;
	DB db;
	
	@Before
	public void enable() throws Exception
	{
		// A MySQL server must accept root with an empty password here; dropping the database first
		// leaves no rows from an earlier run.
		try(Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1/", "root", ""))
		{
			con.createStatement().execute("DROP DATABASE IF EXISTS mcinv_test");
			con.createStatement().execute("CREATE DATABASE mcinv_test");
		}
		File config = new File(folder.getRoot(), "MCInv/config.yml");
		config.getParentFile().mkdirs();
		// Names only the database, so enableWritesConfigCreatesTableAndRegistersCommands can check
		// that the plugin adds the other keys.
		Files.writeString(config.toPath(), "database:\n  database: mcinv_test\n");
		// Attached before loading and enabling, so lines logged during enable are caught.
		log.addHandler(handler);
		plugin = Console.load(folder.getRoot());
		plugin.onEnable();
		// A separate connection for reading rows; listShowsOnlyOwnNames counts connections opened
		// after it.
		db = ((Mcinv) plugin).dbConnect();
	}
	
	@After
	public void removeHandler()
	{
		// The Minecraft logger outlives each test, so a handler left attached would keep filling
		// an old list.
		log.removeHandler(handler);
	}
	
	List<String> type(CommandSender sender, String line)
	{
		told.clear();
		Console.dispatch(plugin, sender, line);
		// A copy, so a later type call cannot change a result still being compared.
		return new ArrayList<>(told);
	}
	
	List<String> told(String... messages)
	{
		return Arrays.asList(messages);
	}
	
	String usage()
	{
		// The line a command's sender is told when its executor returns false.
		return (String) plugin.getDescription().getCommands().get("inv").get("usage");
	}
	
	int field(String player, String invName, String field) throws Exception
	{
		// Reads one column of the player's row for that name; slotN holds an item id and dataN its
		// data value.
		return db.getField("mcInv", field, "player = ? AND invName = ?", player, invName);
	}
	
	void give(int slot, int id, int data)
	{
		// An id of 0 leaves the slot empty.
		steve.getInventory().setItem(slot, new ItemStack(id, 1, (short) 0, (byte) data));
	}
	
	@Test
	public void enableWritesConfigCreatesTableAndRegistersCommands() throws Exception
	{
		String config = Files.readString(new File(folder.getRoot(), "MCInv/config.yml").toPath());
		// The absent defaults are appended after the key already in the file, and the empty
		// password is quoted.
		assertEquals("database:\n  database: mcinv_test\n  host: 127.0.0.1\n  user: root\n  password: ''\n", config);
		assertEquals(1, db.getField("information_schema.tables", "COUNT(*)", "table_schema = ? AND table_name = ?", "mcinv_test", "mcInv"));
		assertEquals(told(NAME + "inventories: "), type(steve, "inv list"));
		assertEquals(told(NAME + "inventories: "), type(steve, "invs"));
	}
	
	@Test
	public void saveStoresHotbarOnce() throws Exception
	{
		give(0, 276, 0);
		give(1, 35, 14);
		// Slot 9 lies outside the hotbar, slots 0 to 8.
		give(9, 1, 0);
		assertEquals(NAME + "inventory saved as §bkit", type(steve, "inv save kit").get(0));
		assertTrue(logged.contains("[MCInv] > Steve created an inventory called kit"));
		assertEquals(276, field("Steve", "kit", "slot0"));
		assertEquals(35, field("Steve", "kit", "slot1"));
		assertEquals(14, field("Steve", "kit", "data1"));
		// An empty hotbar slot is stored as id 0.
		assertEquals(0, field("Steve", "kit", "slot2"));
		
		give(0, 1, 0);
		// The same name again is refused, and the row keeps 276 although slot 0 now holds id 1.
		assertEquals(NAME + "this inventory already exists.", type(steve, "inv s kit").get(0));
		assertEquals(276, field("Steve", "kit", "slot0"));
		
		assertEquals(told(usage()), type(steve, "inv save"));
	}
	
	@Test
	public void loadOnlyInCreativeAndOnlyASavedName() throws Exception
	{
		give(0, 276, 0);
		give(1, 35, 14);
		type(steve, "inv save kit");
		// Cleared after saving, and slot 2 is filled next, so the load below must empty it again.
		type(steve, "inv clear");
		give(2, 1, 0);
		
		assertEquals(NAME + "you can only load inventories in creative mode.", type(steve, "inv load kit").get(0));
		assertNull(steve.getInventory().getItem(0));
		
		steve.setGameMode(GameMode.CREATIVE);
		assertEquals(NAME + "inventory loaded.", type(steve, "inv l kit").get(0));
		assertEquals(276, steve.getInventory().getItem(0).getTypeId());
		assertEquals(35, steve.getInventory().getItem(1).getTypeId());
		assertEquals(14, steve.getInventory().getItem(1).getData().getData());
		// Slot 2 was saved empty, so loading empties it rather than keeping the item.
		assertNull(steve.getInventory().getItem(2));
		
		// No name gets the same reply as an unknown name, not the usage line.
		assertEquals(NAME + "inventory not found.", type(steve, "inv load").get(0));
		assertEquals(NAME + "inventory not found.", type(steve, "inv load nothing").get(0));
		assertEquals(276, steve.getInventory().getItem(0).getTypeId());
	}
	
	@Test
	public void anyOtherWordLoadsThatName() throws Exception
	{
		give(0, 276, 0);
		type(steve, "inv save kit");
		type(steve, "inv clear");
		steve.setGameMode(GameMode.CREATIVE);
		assertEquals(told(NAME + "inventory loaded."), type(steve, "inv kit"));
		assertEquals(276, steve.getInventory().getItem(0).getTypeId());
	}
	
	@Test
	public void listShowsOnlyOwnNames() throws Exception
	{
		type(steve, "inv save a");
		type(steve, "inv save b");
		// Rows saved by another player must not appear in Steve's list.
		type(new Player("Alex"), "inv save c");
		assertEquals(told(NAME + "inventories: a, b"), type(steve, "inv ls"));
		assertEquals(told(NAME + "inventories: a, b"), type(steve, "invs"));
		// Of the connections opened after the test's own, only the last command's is still open.
		assertEquals(1, db.getField("information_schema.processlist", "COUNT(*)", "db = ? AND id > CONNECTION_ID()", "mcinv_test"));
	}
	
	@Test
	public void removeDeletesThatCopy() throws Exception
	{
		type(steve, "inv save a");
		type(steve, "inv save b");
		assertEquals(told(NAME + "inventory §ba§f removed."), type(steve, "inv rm a"));
		// Deleting a name that was never saved must leave b in place; its reply is not checked.
		type(steve, "inv delete none");
		assertEquals(told(usage()), type(steve, "inv rm"));
		assertEquals(told(NAME + "inventories: b"), type(steve, "inv list"));
	}
	
	@Test
	public void clearEmptiesHotbarOnly()
	{
		give(0, 276, 0);
		give(8, 1, 0);
		give(9, 1, 0);
		// Clearing sends no message at all.
		assertEquals(told(), type(steve, "inv cl"));
		assertNull(steve.getInventory().getItem(0));
		assertNull(steve.getInventory().getItem(8));
		assertEquals(1, steve.getInventory().getItem(9).getTypeId());
	}
	
	@Test
	public void clearAllEmptiesEverySlot()
	{
		give(0, 276, 0);
		give(35, 1, 0);
		// Unlike cl, this reaches slot 35, the last of the 36 slots.
		type(steve, "inv cla");
		assertNull(steve.getInventory().getItem(0));
		assertNull(steve.getInventory().getItem(35));
	}
	
	@Test
	public void noWordAndConsoleGetUsage()
	{
		String usage = usage();
		assertEquals(told(usage), type(steve, "inv"));
		List<String> console = new ArrayList<>();
		// A lambda sender that is not a Player: inv answers it with its usage line, invs with
		// /invs.
		Console.dispatch(plugin, console::add, "inv list");
		Console.dispatch(plugin, console::add, "invs");
		assertEquals(told(usage, "/invs"), console);
	}
	
	@Test
	public void disableIsLogged()
	{
		plugin.onDisable();
		// The last message logged, so it must come after everything logged during the test.
		assertEquals("MCInv is now disabled", logged.get(logged.size() - 1));
	}
}
