/*
 * Stores the skin cache in three tables, myskin_uuids, myskin_skins and myskin_players, which the
 * constructor creates when missing. Every operation goes through execute. It binds parameters to a
 * prepared statement, returns any result rows as string arrays, and prints SQL errors instead of
 * throwing them, so a failed lookup looks like an empty result. With singleConnection one
 * connection is kept and replaced when it stops being valid; otherwise each statement opens and
 * closes its own. REPLACE INTO makes each save overwrite the row that has the same key.
 */
package eu.velvenor.myskin.shared;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the cache in three tables of a MySQL or MariaDB database, made when missing.
 */
public class MySQLSkinCache implements SkinCache {

	private final String url;
	private final String username;
	private final String password;
	private final boolean singleConnection;
	private Connection connection;

	public MySQLSkinCache(String host, int port, String username, String password, String database, boolean singleConnection, boolean useSSL) {
		// The JDBC URL carries host, port and database in its path and the SSL switch as the
		// useSSL parameter, for example port 3306 with useSSL=false.
		this.url = "jdbc:mysql://" + host + ":" + port + "/" + database + "?useSSL=" + useSSL;
		this.username = username;
		this.password = password;
		this.singleConnection = singleConnection;
		// Each table's first column is its primary key, which is what lets the REPLACE INTO
		// statements below overwrite a row instead of adding a second one.
		execute("CREATE TABLE IF NOT EXISTS myskin_uuids (name VARCHAR(32) PRIMARY KEY, uuid CHAR(36) NOT NULL)");
		execute("CREATE TABLE IF NOT EXISTS myskin_skins (uuid CHAR(36) PRIMARY KEY, value TEXT NOT NULL, signature TEXT)");
		execute("CREATE TABLE IF NOT EXISTS myskin_players (player CHAR(36) PRIMARY KEY, skin CHAR(36) NOT NULL)");
	}

	@Override
	public UUID loadUUID(String name) {
		// saveUUID stores names in lower case, so the lookup lowers the name as well and ignores
		// case.
		List<String[]> rows = execute("SELECT uuid FROM myskin_uuids WHERE name = ?", name.toLowerCase());
		return rows.isEmpty() ? null : UUID.fromString(rows.get(0)[0]);
	}

	@Override
	public void saveUUID(String name, UUID uuid) {
		execute("REPLACE INTO myskin_uuids (name, uuid) VALUES (?, ?)", name.toLowerCase(), uuid.toString());
	}

	@Override
	public SkinProperty loadSkinProperty(UUID uuid) {
		List<String[]> rows = execute("SELECT value, signature FROM myskin_skins WHERE uuid = ?", uuid.toString());
		// The signature column allows NULL, and getString then gives null for it.
		return rows.isEmpty() ? null : new SkinProperty(rows.get(0)[0], rows.get(0)[1]);
	}

	@Override
	public void saveSkinProperty(UUID uuid, SkinProperty property) {
		execute("REPLACE INTO myskin_skins (uuid, value, signature) VALUES (?, ?, ?)", uuid.toString(), property.value, property.signature);
	}

	@Override
	public UUID loadSkinOfPlayer(UUID player) {
		List<String[]> rows = execute("SELECT skin FROM myskin_players WHERE player = ?", player.toString());
		return rows.isEmpty() ? null : UUID.fromString(rows.get(0)[0]);
	}

	@Override
	public void saveSkinOfPlayer(UUID player, UUID skin) {
		execute("REPLACE INTO myskin_players (player, skin) VALUES (?, ?)", player.toString(), skin.toString());
	}

	@Override
	public void resetSkinOfPlayer(UUID player) {
		execute("DELETE FROM myskin_players WHERE player = ?", player.toString());
	}

	@Override
	public List<String> searchSkinNames(String text) {
		List<String> names = new ArrayList<String>();
		// LOCATE gives the 1-based position of the text within the name, or 0 when the text is
		// absent. An empty text gives 1 and so matches every name.
		for(String[] row : execute("SELECT name FROM myskin_uuids WHERE LOCATE(?, name) > 0 ORDER BY name", text.toLowerCase())) {
			names.add(row[0]);
		}
		return names;
	}

	private Connection connect() throws SQLException {
		if(!singleConnection) return DriverManager.getConnection(url, username, password);
		// isValid waits up to 2 seconds for its check, and a missing, closed or dead connection is
		// replaced by a new one.
		if(connection == null || !connection.isValid(2)) connection = DriverManager.getConnection(url, username, password);
		return connection;
	}

	/**
	 * Runs one statement; a query's rows come back as strings, and failures are printed.
	 */
	private synchronized List<String[]> execute(String sql, Object... params) {
		// Because this method is synchronized, only one statement runs at a time on this cache,
		// which also keeps the shared single connection to one caller.
		List<String[]> rows = new ArrayList<String[]>();
		Connection con = null;
		try {
			con = connect();
			try(PreparedStatement statement = con.prepareStatement(sql)) {
				// JDBC parameters are 1-based, so params[0] binds to the first '?'.
				for(int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
				// execute returns true only when the statement produced a result set, so updates
				// and table creation return an empty list.
				if(statement.execute()) {
					ResultSet result = statement.getResultSet();
					int columns = result.getMetaData().getColumnCount();
					while(result.next()) {
						String[] row = new String[columns];
						for(int c = 0; c < columns; c++) row[c] = result.getString(c + 1);
						rows.add(row);
					}
				}
			}
		} catch(SQLException e) {
			e.printStackTrace();
		} finally {
			// The kept single connection stays open for the next call, while per-call connections
			// are closed here even after an error.
			if(!singleConnection && con != null) {
				try {
					con.close();
				} catch(SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return rows;
	}
}
