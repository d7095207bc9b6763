// Stand-in for the Bukkit server's API: only what the plugin calls.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), RED('c'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
