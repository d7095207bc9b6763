// Stand-in for the Bukkit server's API: only what the plugin calls.
package org.bukkit;

public enum GameMode
{
	// declared in value order, so values()[value] finds a mode by its value
	SURVIVAL, CREATIVE;
}
