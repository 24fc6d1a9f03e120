package com.cydavik.util.sql;

import com.cydavik.util.hash.EncryptUtil;
import com.javaexchange.dbConnectionBroker.DbConnectionBroker;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class DBController {

	/**
	 * One controller per distinct DB_URL, kept for the life of the class. All access goes through
	 * the lock on this map.
	 */
	private static Map<DBConfig, DBController> confBD = new HashMap<DBConfig, DBController>();
	
	/**
	 * Used when getInstance gets no config or a null one.
	 */
	public static DBConfig defaultDB = new DBConfig("db");

	private DbConnectionBroker myBroker;

	/**
	 * Any failure here is only printed. The controller is still returned, with myBroker left null,
	 * but not cached, so the next getInstance tries again.
	 */
	private DBController(DBConfig dbConfig) {
		try {

			String password = EncryptUtil.decryptText(dbConfig.DB_PASS);
			
			// The directory must exist before the broker opens its log file inside it.
			new File(dbConfig.DB_LOG_PATH).mkdirs();
			
			// The millisecond timestamp gives each controller its own log file.
			String logFile = dbConfig.DB_LOG_PATH + "database_"
					+ System.currentTimeMillis() + ".log";

			myBroker = new DbConnectionBroker(dbConfig.DB_DRIVER, dbConfig.DB_URL,
					dbConfig.DB_USER, password, dbConfig.DB_CON_MIN, dbConfig.DB_CON_MAX, logFile, 0.01,
					false, 720, dbConfig.DB_DEBUG);
		} catch (Exception e) {
			System.out.println("Erro na criacao do Pool");
			System.out.println("Erro : " + e.getMessage());
			System.out.println("Erro : " + e.getClass());
			e.printStackTrace();
		}
	}

	public static DBController getInstance() {
		return getInstance(defaultDB);
	}
	
	public static DBController getInstance(DBConfig dbConfig) {
		if(dbConfig==null){
			dbConfig = defaultDB;
		}

		// verifica se existe o banco
		DBController instance;
		// Lookup and insert share one lock, so two threads cannot build two pools for the same
		// URL.
		synchronized (confBD) {
			instance = confBD.get(dbConfig);
			if (instance == null) {
				instance = new DBController(dbConfig);
				if (instance.myBroker != null) {
					confBD.put(dbConfig, instance);
				}
			}
		}
		return instance;
	}

	public Connection getConnection() {
		return myBroker.getConnection();
	}

	// fechando tudo;
	public void closeAll(Connection iConn, ResultSet rs, Statement st) {
		try {
			if (st != null) {
				st.close();
			}
			if (rs != null) {
				rs.close();
			}

		} catch (Exception e) {
			System.out.println("Erro no fechamento");
		} finally {
			// The connection goes back to the pool even when a close above failed.
			if (iConn != null) {
				myBroker.freeConnection(iConn);
			}
		}
	}

}
