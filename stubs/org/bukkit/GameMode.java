// Stand-in for the Bukkit server's API: only what the plugin calls.
package org.bukkit;

public enum GameMode
{
	// declared in value order, so values()[value] finds a mode by its value
	SURVIVAL(0), CREATIVE(1);
	
	private final int value;
	
	GameMode(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
}
