/*
 * Holds one agent user number, which starts as an empty string rather than null.
 */
package com.mitetia.etp.gui.agent.vo;

/**
 * 代理人客户端信息：代理用户编号
 */
public class AgentClientVo {

	private String dlyhbh = "";

	public String getDlyhbh() {
		return dlyhbh;
	}

	public void setDlyhbh(String dlyhbh) {
		this.dlyhbh = dlyhbh;
	}
}
