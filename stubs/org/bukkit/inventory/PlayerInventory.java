// Stand-in for the Bukkit server's API: 36 slots, 0-8 the hotbar.
package org.bukkit.inventory;

public class PlayerInventory
{
	// The item ids the stand-in's item table holds; id 0 is an empty slot.
	private static final int ITEM_IDS = 4096;
	
	private final ItemStack[] slots = new ItemStack[36];
	
	public int getSize()
	{
		return slots.length;
	}
	
	// An empty slot holds null.
	public ItemStack getItem(int index)
	{
		return slots[index];
	}
	
	// Like the server's item table, an id outside the table throws ArrayIndexOutOfBoundsException.
	public void setItem(int index, ItemStack item)
	{
		// A null item throws here. Bukkit empties the slot.
		if(item.getTypeId() < 0 || item.getTypeId() >= ITEM_IDS)
			throw new ArrayIndexOutOfBoundsException("no item with id " + item.getTypeId());
		slots[index] = item.getTypeId() == 0 ? null : item;
	}
}
