/*
 * Plugin entry point: on enable it fills in database defaults in the config, connects, creates the
 * table, then hands the inv and invs commands to one executor. dbConnect builds the JDBC URL from
 * the config on each call and returns null when the connection fails, so callers must check for
 * null. name and error give the log prefixes.
 */
package be.belrolix.mcinv;

import be.belrolix.mcinv.commands.McinvCommandExecutors;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Mcinv extends JavaPlugin {

	/**
	 * Writes through the shared server logger named Minecraft, so lines carry the prefix from
	 * name() to stand out.
	 */
	public final Logger log = Logger.getLogger("Minecraft");
	
    @Override
    public void onDisable() {
        PluginDescriptionFile pdf = this.getDescription();
        log.info( pdf.getName()+ " is now disabled" );
    }

    @Override
    public void onEnable() {
        log.info( name() + "enabled" );
        
        // load config
        
        FileConfiguration config = this.getConfig();
        config.addDefault("database.host", "127.0.0.1");
        config.addDefault("database.database", "minecraft");
        config.addDefault("database.user", "root");
        config.addDefault("database.password", "");
        // copyDefaults adds only keys missing from the file, so saveConfig writes a complete
        // config without overwriting values already set.
        config.options().copyDefaults(true);
        saveConfig();
        
        log.info(name() + "config loaded");
        
        dbConnect();
        // db1 is null if the connection failed. createTable then throws, the catch below prints
        // it, and "connected" is never logged.
        DB db1 = dbConnect();
        
        try
        {
        	db1.createTable();
        	log.info(name() + "connected to database");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        McinvCommandExecutors cmdEx = new McinvCommandExecutors(this);
        
        // Both commands share one executor, which tells them apart by command name.
        this.getCommand("inv").setExecutor(cmdEx);
        this.getCommand("invs").setExecutor(cmdEx);
        
        log.info(name() + "command executors loaded");
    }
    
    public DB dbConnect()
    {
    	DB db = null;
    	
    	// connect to db
        
        String host = this.getConfig().getString("database.host");
        String database = this.getConfig().getString("database.database");
        String user = this.getConfig().getString("database.user");
        String password = this.getConfig().getString("database.password");
        
        String dbCon = "jdbc:mysql://" + host + "/" + database;
    	
        try
        {
	    	db = new DB(dbCon, user, password);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	log.info(error() + "could not connect to database.");
        }
        
        return db;
    
    }
    
    public String name()
    {
    	PluginDescriptionFile pdf = this.getDescription();
    	return "[" + pdf.getName() + "] > ";
    }
    
    public String error()
    {
    	return "[ERROR]" + name();
    }
    
    public void sendMsg(String msg)
    {
    	this.log.info(name() + msg);
    }
}
