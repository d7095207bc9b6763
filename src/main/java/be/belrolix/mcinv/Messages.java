/*
 * Builds the chat text sent to players: a plugin tag in aqua, or red for errors, then white so the
 * message body that follows is plain.
 */
package be.belrolix.mcinv;

import org.bukkit.ChatColor;

public class Messages {

	String plugin = "MCInv > ";
	
	public String name(){
		return ChatColor.AQUA + plugin + ChatColor.WHITE;
	}
	
	public String error(){
		return ChatColor.RED + plugin + ChatColor.WHITE;
	}
	
	public String wrongArg(){
		return name() + "wrong arguments.";
	}
	
	public String done(){
		return name() + "done.";
	}
	
	public String wrongSubCmd(){
		return name() + "couldn't recognize subcommand.";
	}
	
	public String noOp(){
		return name() + "Only OPs can do this.";
	}
	
}
