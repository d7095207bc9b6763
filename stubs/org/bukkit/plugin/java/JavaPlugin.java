// Stand-in for the Bukkit server's API: what a plugin's main class is given by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private final Map<String, Command> commands = new HashMap<>();
	
	// Called by the server before onEnable. The plugin's commands are those that plugin.yml declares.
	public void init(PluginDescriptionFile description, File dataFolder)
	{
		this.description = description;
		this.dataFolder = dataFolder;
		// Commands start without an executor. In Bukkit the plugin itself is the default.
		description.getCommands().forEach((name, yml) -> commands.put(name, new Command(name, (String) yml.get("usage"))));
	}
	
	public PluginDescriptionFile getDescription()
	{
		return description;
	}
	
	// config.yml in the data folder
	public FileConfiguration getConfig()
	{
		if(config == null)
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}
	
	public void saveConfig()
	{
		getConfig().save();
	}
	
	// null for a command that plugin.yml does not declare
	public Command getCommand(String name)
	{
		return commands.get(name);
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
}
