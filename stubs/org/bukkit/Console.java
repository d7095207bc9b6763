// Stand-in for the Bukkit server: a console that loads and enables the plugin, then reads lines
// for one player, named by the first argument. A line that starts with / is that player typing a
// command; give <slot> <id> [data], gamemode <0|1> and inventory act on the player; stop or the
// end of input disables the plugin; any other line is a command typed at the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console
{
	// Loads the main class that plugin.yml names, with the data folder <pluginsFolder>/<name>/.
	public static JavaPlugin load(File pluginsFolder) throws Exception
	{
		PluginDescriptionFile description = new PluginDescriptionFile(Console.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		return plugin;
	}
	
	// Runs a command line, without its slash, through the command that the plugin registered.
	public static void dispatch(JavaPlugin plugin, CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		// The label is looked up as typed. Bukkit lowercases it first, so /INV runs there but is
		// unknown here.
		Command command = plugin.getCommand(words[0]);
		if(command == null)
			sender.sendMessage("Unknown command.");
		else
			try
			{
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
				sender.sendMessage("An internal error occurred.");
			}
	}
	
	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		JavaPlugin plugin = load(new File("plugins"));
		plugin.onEnable();
		Player player = new Player(args[0]);
		CommandSender console = message -> System.out.println(message);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.equals("stop"); )
		{
			String[] words = line.split(" ");
			if(line.startsWith("/"))
				dispatch(plugin, player, line.substring(1));
			else if(words[0].equals("give"))
				player.getInventory().setItem(Integer.parseInt(words[1]), new ItemStack(Integer.parseInt(words[2]), 1, (short) 0, words.length > 3 ? Byte.parseByte(words[3]) : 0));
			else if(words[0].equals("gamemode"))
				player.setGameMode(GameMode.values()[Integer.parseInt(words[1])]);
			else if(words[0].equals("inventory"))
				for(int i = 0; i < player.getInventory().getSize(); i++)
				{
					ItemStack item = player.getInventory().getItem(i);
					if(item != null)
						System.out.println(i + ": " + item.getTypeId() + ":" + item.getData().getData());
				}
			else
				dispatch(plugin, console, line);
		}
		plugin.onDisable();
	}
}
