/*
 * Builds the list of registration numbers from CurrentUser and syncs their filing status for a
 * month. firstSync refreshes that list from the server first.
 */
package com.mitetia.etp.gui.sfzh.syncdata;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.model.DjNsrxx;

import org.apache.log4j.Logger;

/**
 * 申报数据按月同步(申报情况查询刷新时调用)
 */
public class SfzhSyncTimer {

	private static Logger log = Logger.getLogger(SfzhSyncTimer.class);

	/** 同步申报月份nsqj(yyyyMM)当前纳税人各登记的申报状态 */
	public void syncAllData(String nsqj) {
		StringBuffer djxhs = new StringBuffer();
		if (CurrentUser.getDjnsrList() != null) {
			for (DjNsrxx nsrxx : CurrentUser.getDjnsrList()) {
				djxhs.append(nsrxx.getDjXh()).append(",");
			}
		}
		// Registrations are joined as "A,B,". With no list, or an empty one, the current DsdjXh is
		// sent alone. Failure is only logged.
		if (!SfzhSjtb.tbSbzt(nsqj, djxhs.length() == 0 ? CurrentUser.get_DsdjXh() : djxhs.toString(), null)) {
			log.error("同步" + nsqj + "的申报状态失败");
		}
	}

	/** 先同步应申报信息和登记纳税人信息，再同步申报月份nsqj的申报状态 */
	public void firstSync(String nsqj) {
		SfzhSjtb.tbWebYsbxxAndDjNsrxx();
		syncAllData(nsqj);
	}
}
