/*
 * Bean for one row of the sync detail table, mapping a local table name to its server-side name
 * and data version.
 */
package com.mitetia.etax.bizimpl.sjtb.model;

/**
 * 数据同步明细(NF_XT_SJTBMXB一行)：客户端表名、服务端表名、数据版本
 */
public class SjtbMxb {

	private String table_name_cli;
	private String table_name_ser;
	/**
	 * Has only a getter here. SjtbService sends this value to the central side as the version the
	 * client holds.
	 */
	private String version;

	public String getTable_name_cli() {
		return table_name_cli;
	}

	public void setTable_name_cli(String table_name_cli) {
		this.table_name_cli = table_name_cli;
	}

	public String getTable_name_ser() {
		return table_name_ser;
	}

	public void setTable_name_ser(String table_name_ser) {
		this.table_name_ser = table_name_ser;
	}

	public String getVersion() {
		return version;
	}
}
