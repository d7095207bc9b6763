/*
 * Wraps one JDBC connection to MySQL and runs the queries on the mcInv table, where each row keys
 * a player and an inventory name to nine item ids and nine data values. The constructor opens the
 * connection that every other method uses, and close ends it for all of them. The other methods
 * expect the table to exist, which createTable ensures. Names in lookups are bound as
 * prepared-statement parameters, while getField and insert splice their other parts into the SQL
 * text.
 */
package be.belrolix.mcinv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DB {
	
	/**
	 * Opened once in the constructor and shared by every query on this object until close.
	 */
	Connection con;
	
	public DB(String dbCon, String user, String password) throws Exception
	{
		// Loads the MySQL driver class by name so DriverManager can serve jdbc:mysql URLs; a
		// missing driver throws here and no DB is built.
		Class.forName("com.mysql.jdbc.Driver").newInstance();
		
		this.con = DriverManager.getConnection(dbCon, user, password);
	}
	
	public int getField(String table, String field, String condition) throws SQLException
	{
		// -1 is returned when no row matches; with several rows the loop keeps the last row's
		// value.
		int result = -1;
		Statement st = con.createStatement();
		
		String query = "SELECT " + field + " FROM " + table + " WHERE " + condition + ";";
		
		ResultSet res = st.executeQuery(query);
		
		while(res.next())
			result = res.getInt(1);
		return result;
	}
	
	// condition may contain ? placeholders, bound in order to params
	public int getField(String table, String field, String condition, String... params) throws SQLException
	{
		int result = -1;
		
		String query = "SELECT " + field + " FROM " + table + " WHERE " + condition + ";";
		
		PreparedStatement st = con.prepareStatement(query);
		// JDBC parameters start at 1, so params[0] fills the first ?.
		for(int i = 0; i < params.length; i++)
			st.setString(i + 1, params[i]);
		
		ResultSet res = st.executeQuery();
		
		while(res.next())
			result = res.getInt(1);
		st.close();
		return result;
	}
	
	public ArrayList<String> listInvs(String player) throws SQLException
	{
		// Empty, not null, when the player has no saved inventories.
		ArrayList<String> list = new ArrayList<String>(5);
		
		String query = "SELECT invName FROM mcInv WHERE player = ?;";
		PreparedStatement st = con.prepareStatement(query);
		st.setString(1, player);
		ResultSet res = st.executeQuery();
		
		while(res.next())
			list.add(res.getString(1));
		
		return list;
	}
	
	public int remove(String player, String invName) throws SQLException
	{
		String query = "DELETE FROM mcInv WHERE player = ? AND invName = ?;";
		
		PreparedStatement st = con.prepareStatement(query);
		st.setString(1, player);
		st.setString(2, invName);
		
		// Returns the number of deleted rows, so 0 means no row matched.
		return st.executeUpdate();
	}
	
	public void insert(String player, String invName, String items, String data) throws SQLException
	{
		// items must end with a comma and data must not, so nine of each join into the 18 values
		// after player and invName, e.g. "1,0,...,0," + "0,...,0".
		String query = "INSERT INTO mcInv VALUES (?,?," + items + data + ");";
		
		PreparedStatement st = con.prepareStatement(query);
		st.setString(1, player);
		st.setString(2, invName);
		
		st.executeUpdate();
	}
	
	public void createTable() throws SQLException
	{
		// IF NOT EXISTS makes repeat calls on each enable harmless; the unique index on player and
		// invName makes a second insert with the same pair fail.
		String query = "CREATE TABLE IF NOT EXISTS `mcInv` ( " +
				"\t`player` VARCHAR(50) NOT NULL, " +
				"\t`invName` VARCHAR(50) NOT NULL, " +
				"\t`slot0` INT(10) NULL DEFAULT NULL, " +
				"\t`slot1` INT(11) NULL DEFAULT NULL, " +
				"\t`slot2` INT(10) NULL DEFAULT NULL, " +
				"\t`slot3` INT(10) NULL DEFAULT NULL, " +
				"\t`slot4` INT(10) NULL DEFAULT NULL, " +
				"\t`slot5` INT(10) NULL DEFAULT NULL, " +
				"\t`slot6` INT(10) NULL DEFAULT NULL, " +
				"\t`slot7` INT(10) NULL DEFAULT NULL, " +
				"\t`slot8` INT(10) NULL DEFAULT NULL, " +
				"\t`data0` INT(10) NULL DEFAULT '0', " +
				"\t`data1` INT(10) NULL DEFAULT '0', " +
				"\t`data2` INT(10) NULL DEFAULT '0', " +
				"\t`data3` INT(10) NULL DEFAULT '0', " +
				"\t`data4` INT(10) NULL DEFAULT '0', " +
				"\t`data5` INT(10) NULL DEFAULT '0', " +
				"\t`data6` INT(10) NULL DEFAULT '0', " +
				"\t`data7` INT(10) NULL DEFAULT '0', " +
				"\t`data8` INT(10) NULL DEFAULT '0', " +
				"\tUNIQUE INDEX `player_invName` (`player`, `invName`) " +
				") " + 
				"COLLATE='latin1_swedish_ci' " + 
				"ENGINE=MyISAM " + 
				"ROW_FORMAT=DEFAULT ";
		
		Statement st = con.createStatement();
		st.executeUpdate(query);
	}
	
	public void close() throws SQLException
	{
		con.close();
	}
	
}
