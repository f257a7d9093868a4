/*
 * Pulls data from the tax bureau through EtpUtil.queryJd and stores it. tbWebYsbxxAndDjNsrxx fills
 * CurrentUser with the taxpayer's registrations and financial-report filing details. tbSbzt
 * replaces the locally stored filing status for one month. Both stop at once, changing nothing,
 * when the query returns null.
 */
package com.mitetia.etp.gui.sfzh.syncdata;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.model.DjNsrxx;

import craky.componentc.JCLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Node;

/**
 * 申报数据同步：从局端同步应申报信息、登记纳税人信息与申报状态
 */
public class SfzhSjtb {

	private static Logger log = Logger.getLogger(SfzhSjtb.class);

	/** 申报状态的各项(局端应答item的子节点，亦为NF_SB_SBZT的列) */
	private static final String[] SBZT = { "djxh", "sssqlsh", "sssxbm", "sssxmc", "sssqq", "sssqz", "sbztdm", "sbrq", "swjgdm" };

	/** 财务报表备案信息的各项 */
	private static final String[] BAXX = { "sssx_dm", "bs_qsrq", "bs_qsrqz", "bsqx" };

	/**
	 * 同步应申报信息和纳税人登记信息：当前纳税人的各登记(CurrentUser.getDjnsrList)，财务报表的纳税期限、
	 * 备案信息、上次报送的所属期、本次报送起始日期和CA开通时间(CurrentUser的cwbb各项与caktsj)
	 */
	public static void tbWebYsbxxAndDjNsrxx() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("djxh", CurrentUser.get_DsdjXh());
		// A null document means the query failed; its reason is read from CurrentUser.
		Document doc = EtpUtil.queryJd("YSBXX", map);
		if (doc == null) {
			log.error("同步应申报信息失败：" + CurrentUser.getErrorMsg());
			return;
		}
		List<DjNsrxx> djnsrList = new ArrayList<DjNsrxx>();
		for (Node node : doc.selectNodes("//body/djnsrxx/djxh")) {
			DjNsrxx nsrxx = new DjNsrxx();
			// Only the registration number is set on each entry.
			nsrxx.setDjXh(node.getText());
			djnsrList.add(nsrxx);
		}
		CurrentUser.setDjnsrList(djnsrList);
		Node cwbb = doc.selectSingleNode("//body/cwbb");
		// valueOf yields an empty string for a missing child, so absent fields are stored as
		// empty.
		CurrentUser.set_cwbb_nsqx(cwbb.valueOf("nsqx"));
		CurrentUser.setCwbb_bsqsrq(cwbb.valueOf("bsqsrq"));
		CurrentUser.setCwbb_scbsrqq(cwbb.valueOf("scbsrqq"));
		CurrentUser.setCwbb_scbsrqz(cwbb.valueOf("scbsrqz"));
		CurrentUser.setCaktsj(cwbb.valueOf("caktsj"));
		// 备案信息按序号i(从1起)存为sssx_dm1、bs_qsrq1…，条数为size
		Map<String, String> baxx = new HashMap<String, String>();
		List<Node> items = cwbb.selectNodes("baxx");
		// For two baxx nodes, the map holds size 2 plus eight keys: sssx_dm1 to bsqx1 and sssx_dm2
		// to bsqx2.
		baxx.put("size", String.valueOf(items.size()));
		for (int i = 0; i < items.size(); i++) {
			for (String key : BAXX) {
				baxx.put(key + (i + 1), items.get(i).valueOf(key));
			}
		}
		CurrentUser.setCwbb_baxx_map(baxx);
	}

	/**
	 * 同步申报月份nsqj(yyyyMM)各登记的申报状态，替换本地的(NF_SB_SBZT)
	 * @param djxhs 登记序号，以逗号分隔(可以逗号结尾)
	 * @param label 显示进度的标签，可为null
	 * @return 是否成功
	 */
	public static boolean tbSbzt(String nsqj, String djxhs, JCLabel label) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nsqj", nsqj);
		map.put("djxhs", djxhs);
		Document doc = EtpUtil.queryJd("SBZT", map);
		if (doc == null) {
			log.error("同步申报状态失败：" + CurrentUser.getErrorMsg());
			return false;
		}
		// split drops a trailing empty string, so "A,B," yields A and B.
		for (String djxh : djxhs.split(",")) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("djxh", djxh);
			param.put("nsqj", nsqj);
			// Each requested registration's rows for the month are deleted before inserting, even
			// if the reply has no item for it, so the local table then mirrors the reply.
			SpringBeanManager.update("etp.deleteSbzt", param);
		}
		for (Node item : doc.selectNodes("//body/item")) {
			Map<String, String> sbzt = new HashMap<String, String>();
			for (String key : SBZT) {
				sbzt.put(key, item.valueOf(key));
			}
			// nsqj is added because it is not among the item fields.
			sbzt.put("nsqj", nsqj);
			SpringBeanManager.update("etp.insertSbzt", sbzt);
		}
		return true;
	}
}
