/*
 * Creates the CustomerDB Derby database on a local network server if it is absent, then runs every
 * SQL statement found in the files of DataBaseFiles/CustomerDB under the working directory.
 * Failures are printed and skipped.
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

public class InitializeCustomerDB {
	public static void buildCustomerDB() throws Exception {
		String projectDir = System.getProperty("user.dir");
		String driver = "org.apache.derby.jdbc.ClientDriver";
		String user = "DerbyDBA", pw = "<password>";
		String url = "jdbc:derby://localhost:1527/CustomerDB;create=true";

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, pw);

		List<File> ddlFiles = new ArrayList<File>();
		// The path is built from user.dir, so the program must start in the project directory.
		File folder = new File(projectDir + File.separator + "DataBaseFiles" + File.separator + "CustomerDB");
		System.out.println(folder.toString());
		for (final File fileEntry : folder.listFiles()) {
			ddlFiles.add(fileEntry);
		}
		Collections.sort(ddlFiles);

		StringBuilder ddlstr = new StringBuilder();
		for (File f : ddlFiles) {
			BufferedReader br = new BufferedReader(new FileReader(f));
			while (true) {
				String st = br.readLine();
				if (st == null)
					break;
				// Each line is preceded by a space, so "CREATE VIEW V AS" followed by "SELECT 1;"
				// becomes "CREATE VIEW V AS SELECT 1".
				ddlstr.append(' ').append(st);
			}
			br.close();
		}

		Statement stmt = conn.createStatement();


		// Statements end only at ';'. One that fails does not stop the later ones.
		for (String ddl : ddlstr.toString().split(";")) {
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
