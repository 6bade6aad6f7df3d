/*
 * Creates the WorldDB Derby database on a local network server if it is absent, then executes each
 * SQL statement read from the files in DataBaseFiles/WorldDB under the working directory. Errors
 * are printed and do not stop the run.
 */
package org.example.databases;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InitializeWorldDB {
	public static void buildWorldDB() throws Exception {
		String projectDir = System.getProperty("user.dir");
		String driver = "org.apache.derby.jdbc.ClientDriver";
		String user = "DerbyDBA", pw = "<password>";
		String url = "jdbc:derby://localhost:1527/WorldDB;create=true";

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, pw);

		List<File> ddlFiles = new ArrayList<File>();
		// The path is relative to user.dir, so start the program from the project directory.
		File folder = new File(projectDir + File.separator + "DataBaseFiles" + File.separator + "WorldDB");
		System.out.println(folder.toString());
		for(final File fileEntry : folder.listFiles()) {
			ddlFiles.add(fileEntry);
		}
		Collections.sort(ddlFiles);
		
		StringBuilder ddlstr = new StringBuilder();
		for(File f : ddlFiles) {
			BufferedReader br = new BufferedReader(new FileReader(f));
			while(true) {
				String st = br.readLine();
				if(st == null) break;
				// Lines are joined with a space, so "SELECT *" and "FROM X" give "SELECT * FROM X".
				ddlstr.append(' ').append(st);
			}
			br.close();
		}
		
		Statement stmt = conn.createStatement();


		
		// Splitting at ';' gives one piece per statement. A failure only skips that piece.
		for(String ddl : ddlstr.toString().split(";")) {
			try {
				stmt.execute(ddl);
			} catch (Exception e) {
				// Errors about objects that do not exist are not reported
				String message = e.getMessage();
				if (!message.contains("does not exist")) {
					System.out.println(ddl);
					System.out.println(e.getMessage());
				}
			}
		}
		
		stmt.close();
		conn.close();
	}
}
