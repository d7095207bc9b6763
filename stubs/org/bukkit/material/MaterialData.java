// Stand-in for the Bukkit server's API: only what the plugin calls.
package org.bukkit.material;

public class MaterialData
{
	private final byte data;
	
	public MaterialData(byte data)
	{
		this.data = data;
	}
	
	public byte getData()
	{
		return data;
	}
}
