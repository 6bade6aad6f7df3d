/*
 * Connects to an existing CustomerDB, failing if it is absent because create is false. Prints the
 * quantity and product name of each row in COUNT_PRODUCT_ORDERS, then calls SUSPEND_SUPPLIER with
 * 4 and prints the integer it returns.
 */
package org.example.databases.procs;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

public class TestSuspendSupplier {
	public static void main(String[] args) throws Exception {
		String driver = "org.apache.derby.jdbc.ClientDriver";
		String user = "DerbyDBA", pw = "<password>";
		String url = "jdbc:derby://localhost:1527/CustomerDB;create=false";

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, pw);
		Statement stmt = conn.createStatement();
		String sql = "SELECT * FROM COUNT_PRODUCT_ORDERS";

		ResultSet rs = stmt.executeQuery(sql);
		int count;
		String product;

		while (rs.next()) {
			count = rs.getInt("QUANTITY");
			product = rs.getString("PRODUCT_NAME");

			System.out.println(count + ": " + product);
		}
		rs.close();
		stmt.close();

		CallableStatement cstmt = conn.prepareCall("{call SUSPEND_SUPPLIER(?, ?)}");
		cstmt.setInt(1, 4);
		// The OUT parameter must be registered before execute so getInt(2) can read it afterwards.
		cstmt.registerOutParameter(2, Types.INTEGER);
		cstmt.execute();

		int rowsEffected = cstmt.getInt(2);
		System.out.println("Rows: " + rowsEffected);
		cstmt.close();

		conn.close();
	}
}
