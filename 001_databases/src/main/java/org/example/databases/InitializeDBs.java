/*
 * Builds WorldDB, then CustomerDB. An exception stops the rest.
 */
package org.example.databases;

public class InitializeDBs {


	public static void main(String[] args) throws Exception {
		InitializeWorldDB.buildWorldDB();
		InitializeCustomerDB.buildCustomerDB();
	}

}
