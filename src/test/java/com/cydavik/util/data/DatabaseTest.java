/*
 * Checks the database layer: the DBController singleton per config, pooled connections, an
 * encrypted password, the log folder, recovery after a failed pool start, and AbstractDB's
 * conversions. The tests use H2 URLs set in the db and db_secret configs.
 */
package com.cydavik.util.data;

import static org.junit.Assert.*;

import com.cydavik.util.sql.AbstractDB;
import com.cydavik.util.sql.DBConfig;
import com.cydavik.util.sql.DBController;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

/**
 * Extends AbstractDB only to call its conversion helpers directly in conversions.
 */
public class DatabaseTest extends AbstractDB {

	@Test
	public void pooledConnectionsFromShippedConfig() throws Exception {
		DBController db = DBController.getInstance();
		// A null config and a config built from "db" both return the default instance.
		assertSame(db, DBController.getInstance(null));
		assertSame(db, DBController.getInstance(new DBConfig("db")));
		Connection c = db.getConnection();
		Statement st = c.createStatement();
		// IF NOT EXISTS lets the test run again against a database that already has the table.
		st.execute("CREATE TABLE IF NOT EXISTS item(id INT, name VARCHAR(20))");
		PreparedStatement insert = c.prepareStatement("INSERT INTO item VALUES (?, ?)");
		insert.setInt(1, 1);
		insert.setString(2, "um");
		insert.executeUpdate();
		insert.close();
		// closeAll takes the connection, the result set and the statement in that order; null is
		// passed where there is none.
		db.closeAll(c, null, st);
		assertTrue(c.isClosed());

		Connection again = db.getConnection();
		Statement query = again.createStatement();
		ResultSet rs = query.executeQuery("SELECT name FROM item WHERE id = 1");
		assertTrue(rs.next());
		assertEquals("um", rs.getString(1));
		db.closeAll(again, rs, query);
	}

	@Test
	public void encryptedPasswordAndLogFile() throws Exception {
		DBConfig config = new DBConfig("db_secret");
		// Creates the database with user sa and password s3cret, which DB_PASS must decrypt to for
		// the pool to connect.
		DriverManager.getConnection(config.DB_URL, "sa", "s3cret").close();
		DBController db = DBController.getInstance(config);
		assertNotSame(db, DBController.getInstance());
		Connection c = db.getConnection();
		assertNotNull(c);
		db.closeAll(c, null, null);
		File[] logs = new File(config.DB_LOG_PATH).listFiles();
		assertTrue(logs != null && logs.length > 0 && logs[0].getName().startsWith("database_"));

		// A pool that failed to start is not kept: the next call tries again.
		DBConfig retry = new DBConfig("db_secret");
		retry.DB_URL = "jdbc:h2:mem:retry;DB_CLOSE_DELAY=-1";
		retry.DB_PASS = "not a cipher text";
		// DB_PASS is not a valid cipher text, so this pool fails to start; after restoring it, the
		// same config object yields a working connection.
		DBController.getInstance(retry);
		retry.DB_PASS = config.DB_PASS;
		c = DBController.getInstance(retry).getConnection();
		assertNotNull(c);
		c.close();
	}

	@Test
	public void conversions() {
		Date now = new Date();
		// The SQL date round trip keeps the full milliseconds.
		assertEquals(now.getTime(), getDate(getSQLDate(now)).getTime());
		assertNull(getDate(null));
		assertNull(getSQLDate(null));
		Timestamp ts = new Timestamp(now.getTime());
		assertEquals(ts, getCalendar(getXMLCalendar(ts)));
		assertNull(getXMLCalendar(null));
		assertEquals("", getStringNotNull(null));
		assertTrue(getBooleanNotNull(null, true));
		assertFalse(getBooleanNotNull(Boolean.FALSE, true));
	}
}
