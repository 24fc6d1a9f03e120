/*
 * Stand-in for the JavaExchange DbConnectionBroker, which no registry serves: a JDBC connection
 * pool that hands on to commons-dbcp2's BasicDataSource and writes its log to logFile.
 */
package com.javaexchange.dbConnectionBroker;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.dbcp2.BasicDataSource;

public class DbConnectionBroker {

	private final BasicDataSource pool = new BasicDataSource();
	private final PrintWriter log;

	/**
	 * maxConnTimeDays, maxCheckoutSeconds and debugLevel are not used by this stand-in.
	 */
	public DbConnectionBroker(String driver, String url, String user, String password, int minConns,
			int maxConns, String logFile, double maxConnTimeDays, boolean logAppend, int maxCheckoutSeconds,
			int debugLevel) throws IOException {
		log = new PrintWriter(new FileWriter(logFile, logAppend), true);
		pool.setDriverClassName(driver);
		pool.setUrl(url);
		pool.setUsername(user);
		pool.setPassword(password);
		pool.setMinIdle(minConns);
		pool.setMaxTotal(maxConns);
		log.println(new Date() + " pool of " + minConns + " to " + maxConns + " connections to " + url);
	}

	/**
	 * Null when no connection can be had; the reason goes to the log.
	 */
	public Connection getConnection() {
		try {
			return pool.getConnection();
		} catch (SQLException e) {
			log.println(new Date() + " no connection: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Gives the connection back to the pool.
	 */
	public void freeConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			log.println(new Date() + " could not free a connection: " + e.getMessage());
		}
	}
}
