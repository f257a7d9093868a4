/*
 * Pushes a batch of community users to the dfsq/YHTB web service on a background daemon thread, as
 * one XML package carrying the operation code cz. The constructor only stores its inputs. run()
 * returns at once when tbbz is false; otherwise it writes one user element per list entry, sends
 * the request and logs any failure instead of raising it.
 */
package com.mitetia.etp.gui.dfsq;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.dfsq.model.DfsqUser;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 社区系统用户同步：后台把用户推送到局端的社区服务(dfsq/YHTB)，cz为操作(如add)；
 * 数据同步标志为false时不推送
 */
public class DfsqSjtb extends Thread {

	private static Logger log = Logger.getLogger(DfsqSjtb.class);

	private List<DfsqUser> users;

	private String cz;

	private boolean tbbz;

	public DfsqSjtb(List<DfsqUser> users, String cz, boolean tbbz) {
		super("DfsqSjtb");
		// As a daemon, this thread does not keep the JVM running when the application exits.
		setDaemon(true);
		this.users = users;
		this.cz = cz;
		this.tbbz = tbbz;
	}

	@Override
	public void run() {
		if (!tbbz) {
			log.info("未开启数据同步，不推送社区用户");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tirippackage><businesscontent>");
		append(xml, "cz", cz);
		for (DfsqUser user : users) {
			xml.append("<user>");
			append(xml, "clientLogin", user.getClientLogin());
			append(xml, "userName", user.getUserName());
			append(xml, "userType", user.getUserType());
			append(xml, "cardType", user.getCardType());
			append(xml, "cardID", user.getCardID());
			append(xml, "userPass", user.getUserPass());
			append(xml, "email", user.getEmail());
			append(xml, "mobile", user.getMobile());
			append(xml, "address", user.getAddress());
			append(xml, "companyID", user.getCompanyID());
			xml.append("</user>");
		}
		xml.append("</businesscontent></tirippackage>");
		PubWebServiceImpl impl = new PubWebServiceImpl("dfsq", "YHTB");
		impl.setRequestXml(xml.toString());
		try {
			// On false the reason comes from CurrentUser.getErrorMsg(); an exception is logged
			// with its message, so the thread always ends quietly.
			if (impl.processRequest()) {
				log.info("社区用户推送成功：" + users.size() + "个");
			} else {
				log.warn("社区用户推送失败：" + CurrentUser.getErrorMsg());
			}
		} catch (Exception e) {
			log.warn("社区用户推送失败：" + e.getMessage());
		}
	}

	/**
	 * A null value becomes an empty element, and escapeXml turns characters such as < and & into
	 * entities so a value cannot break the package structure.
	 */
	private static void append(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(StringEscapeUtils.escapeXml(StringUtils.defaultString(value)))
				.append("</").append(name).append('>');
	}
}
