package com.mitetia.etax.ticket;

public interface ITicket {

	/**
	 * 创建ticket。
	 * @param source 需要进行加密的字符串
	 * @return ticket
	 */
	public String getTicket(String source) throws Exception ;

}
