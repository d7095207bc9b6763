// Stand-in for the Bukkit server's API: a player whose messages are shown on the console.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private GameMode gameMode = GameMode.SURVIVAL;
	
	public Player(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public PlayerInventory getInventory()
	{
		return inventory;
	}
	
	public GameMode getGameMode()
	{
		return gameMode;
	}
	
	public void setGameMode(GameMode gameMode)
	{
		this.gameMode = gameMode;
	}
	
	@Override
	public void sendMessage(String message)
	{
		// Prints to standard output here; Bukkit sends it to the player's client.
		System.out.println("to " + name + ": " + message);
	}
}
