/*
 * Unpacks an electronic form's three bundled files from the classpath into a per-form, per-version
 * folder, then returns their paths together with attributes read from bd.xml. dzbdFileInit does
 * the work. getCwbbDzbd runs it for each financial-statement item of the current user, and the two
 * preparation methods run it for one item and report only success. Failures are reported through
 * CurrentUser.setErrorMsg and a null or false result, not through exceptions.
 */
package com.mitetia.etax.bizimpl.sb.util;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sb.model.DzbdGl;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 电子表单文件：随程序提供于类路径com/mitetia/etax/bizimpl/sb/dzbd/电子表单编码/，有表单定义bd.xml
 * (各报表及其行，每行各金额栏的字段名)、业务报文模板ywbw.xml与凭证PDF模板pz.pdf(表单域与报文的末级节点同名)
 */
public class DzbdFileUtil {

	private static Logger logger = Logger.getLogger(DzbdFileUtil.class);

	private static final String DZBD_DIR = "com/mitetia/etax/bizimpl/sb/dzbd/";

	/**
	 * bd.xml comes last, so it is parsed only after all three files have been copied.
	 */
	private static final String[] DZBD_FILES = { "pz.pdf", "ywbw.xml", "bd.xml" };

	/**
	 * 电子表单文件初始化：把管理编码dzbdGl.glbm的电子表单(电子表单编码与版本取自本地NF_DZBD_GL，没有时为管理编码与1.00)
	 * 的文件放到电子表单目录EtpConst.DZBDPZ_DIR/电子表单编码/版本号，返回：[0]管理编码 [1]该目录 [2]凭证PDF模板
	 * [3]业务报文模板 [4]表单定义 [5]表单名称 [6]报表类型代码 [7]不用 [8]电子表单编码 [9]版本号 [10]不用 [11]凭证模板版本；
	 * 没有该电子表单时为null，原因记入CurrentUser.getErrorMsg
	 */
	public String[] dzbdFileInit(DzbdGl dzbdGl) {
		// The management code doubles as the form code, with version 1.00, until a NF_DZBD_GL row
		// overrides both.
		String dzbdbm = dzbdGl.getGlbm();
		String bbh = "1.00";
		List<DzbdGl> list = SpringBeanManager.dzbdGlService.queryDzbdxx(dzbdGl);
		if (list != null && !list.isEmpty()) {
			dzbdbm = list.get(0).getDzbdbm();
			bbh = list.get(0).getBbh();
		}
		// Example: glbm A01 with no row gives DZBDPZ_DIR/A01/1.00. With a row holding form code
		// B02 and version 2.00, it gives DZBDPZ_DIR/B02/2.00.
		String dir = EtpConst.DZBDPZ_DIR + EtpConst.FILE_SEP + dzbdbm + EtpConst.FILE_SEP + bbh;
		try {
			// mkdirs creates any missing parent folders and does nothing harmful when the folder
			// already exists.
			new File(dir).mkdirs();
			for (String name : DZBD_FILES) {
				InputStream in = DzbdFileUtil.class.getClassLoader().getResourceAsStream(DZBD_DIR + dzbdbm + "/" + name);
				// A missing resource ends the call at once, so files copied before it stay in the
				// folder.
				if (in == null) {
					CurrentUser.setErrorMsg("没有电子表单" + dzbdbm + "的文件" + name);
					return null;
				}
				try {
					// REPLACE_EXISTING overwrites a copy left by an earlier call, so each call
					// refreshes the folder from the classpath.
					Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} finally {
					in.close();
				}
			}
			Element bd = new SAXReader().read(new File(dir, "bd.xml")).getRootElement();
			// Attributes missing on the bd.xml root come back as null in slots 5, 6 and 11. Slots
			// 7 and 10 are always "".
			return new String[] { dzbdGl.getGlbm(), dir, dir + EtpConst.FILE_SEP + "pz.pdf", dir + EtpConst.FILE_SEP + "ywbw.xml",
					dir + EtpConst.FILE_SEP + "bd.xml", bd.attributeValue("bdmc"), bd.attributeValue("sbblxdm"), "", dzbdbm, bbh, "",
					bd.attributeValue("pzbbh") };
		} catch (Exception e) {
			logger.error("初始化电子表单" + dzbdbm + "失败", e);
			CurrentUser.setErrorMsg("初始化电子表单" + dzbdbm + "失败：" + e.getMessage());
			return null;
		}
	}

	/** 财务报表备案(CurrentUser.getCwbb_baxx_map)的各涉税事项及其电子表单(如dzbdFileInit所返回)，没有电子表单的不列 */
	public Map<String, String[]> getCwbbDzbd() {
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		Map<String, String> baxx = CurrentUser.getCwbb_baxx_map();
		// Keys sssx_dm1, sssx_dm2 and so on are read until the first missing one, so a gap ends
		// the scan. With sssx_dm1 and sssx_dm3 present but not sssx_dm2, only sssx_dm1 is
		// processed. A null map gives an empty result.
		for (int i = 1; baxx != null && baxx.get("sssx_dm" + i) != null; i++) {
			DzbdGl dzbdGl = new DzbdGl();
			dzbdGl.setGlbm(baxx.get("sssx_dm" + i));
			// A code already in the map is not unpacked again, and the LinkedHashMap keeps
			// first-seen order.
			String[] dzbd = map.containsKey(dzbdGl.getGlbm()) ? null : dzbdFileInit(dzbdGl);
			if (dzbd != null) {
				map.put(dzbdGl.getGlbm(), dzbd);
			}
		}
		return map;
	}

	/** 财务报表申报前准备涉税事项svo.sssxbm的电子表单文件；失败时为false，原因记入CurrentUser.getErrorMsg */
	public boolean getCwxxBsInit(SbztVO svo) {
		return init(svo.getSssxbm());
	}

	/** 打开涉税事项sssxbm的申报表(申报状态sbztdm)前准备其电子表单文件，表单不随申报状态而异；失败时为false */
	public boolean openSBFrame_QA(String sssxbm, String sbztdm) {
		return init(sssxbm);
	}

	/**
	 * Shared by getCwxxBsInit and openSBFrame_QA. The String[] result is discarded; only whether
	 * it is non-null matters.
	 */
	private boolean init(String sssxbm) {
		DzbdGl dzbdGl = new DzbdGl();
		dzbdGl.setGlbm(sssxbm);
		return dzbdFileInit(dzbdGl) != null;
	}
}
