/*
 * Runs the post-login data synchronisation on a SwingWorker thread, optionally with a loading
 * dialog. runtb starts a separate thread for the grsds sync without waiting for it. It then works
 * in order through a table import from local XML files, the basic-data sync, the
 * declaration-status sync, document permissions and penalty notices. Static flags record which
 * steps have succeeded, so a later run repeats only the steps not yet marked done.
 * updateDataFromLocalFile reads a version file, asks compareSjtbTableList which tables are behind,
 * and reloads those tables from their data files.
 */
package com.mitetia.etp.gui;

import com.mitetia.etax.bizcall.ws.WsInit;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.model.SjtbMxb;
import com.mitetia.etax.bizimpl.sjtb.service.DdlUtilsCline;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.login.EtpLoginFCAMgr;
import com.mitetia.etp.gui.model.DjNsrxx;
import com.mitetia.etp.gui.pzsc.PzscUtil;
import com.mitetia.etp.gui.sfzh.syncdata.SfzhSjtb;
import com.mitetia.etp.gui.widget.Loading;
import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.ibaitsutils.IbatisUtils;
import com.mitetia.grsds.modules.sjtb.GrsdsCommDBSjtb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据同步运行类 bdsj：本地数据表是否已更新；jcsj：基本数据是否已同步；sbzt：申报状态是否已同步；wsqx：文书权限是否已同步
 * 
 */
public class SjtbRunner {
	public static Logger log = Logger.getLogger(SjtbRunner.class);

	/**
	 * This is the runner made by the latest getInstance call, and setLoadVisible acts on it.
	 * getInstance must have been called before setLoadVisible.
	 */
	public static SjtbRunner sjtb;

	public static boolean isjcsjtb = false;

	public static boolean isbdsjtb = false;

	/**
	 * For this and the other int markers, 0 means not yet tried, 1 means succeeded and -1 means
	 * the last try failed. runtb repeats any step whose marker is not 1.
	 */
	public static int issbzttb = 0;// 是否已同步申报状态

	public static int iswsqxtb = 0;// 是否已同步文书权限

	public static int iscftztb = 0;// 是否已同步处罚通知

	public static int isyzmxtb = 0;// 是否已同步应征明细

	public static String sjtbFilePath = EtpConst.DATA_DIR + EtpConst.FILE_SEP + "sjtb_update";// 数据同步文件路径

	/**
	 * Set to 1 by GrsdsSjtbRunner after its sync finishes. runtb starts that thread on every run
	 * without checking this value.
	 */
	public static int isGssjtb = 0;// grsds是否已同步

	private boolean flag;// false:隐藏loading，true:显示loading

	private Loading loading;

	private SjtbWorker worker;

	/**
	 * Each call builds a fresh runner and replaces the static one, so this is not a single shared
	 * instance.
	 */
	public static SjtbRunner getInstance() {
		sjtb = new SjtbRunner();
		return sjtb;
	}

	/**
	 * flag is stored before the worker is built because the SjtbWorker constructor reads it to
	 * decide whether to create the loading dialog.
	 */
	public void start(boolean flag) {
		this.flag = flag;
		worker = new SjtbWorker();
		worker.execute();
	}

	/**
	 * Lets a sync that started without a dialog show one while it is still running. Setting flag
	 * to true also makes done() end this loading dialog when the worker finishes.
	 */
	public static void setLoadVisible() {
		if (sjtb.worker != null && !sjtb.worker.isDone()) {
			sjtb.flag = true;
			sjtb.loading = new Loading(EtpApp.etpApp.getMainFrame());
			sjtb.loading.getLabel().setText("正在同步数据，请稍候...");
			sjtb.loading.start();
		}
	}

	private class SjtbWorker extends SwingWorker<Void, Void> {

		public SjtbWorker() {
			if (flag) {
				loading = new Loading(EtpApp.etpApp.getMainFrame());
				loading.getLabel().setText("正在同步数据，请稍候...");
			}
		}

		@Override
		protected Void doInBackground() throws Exception {
			if (flag) {
				// The dialog is made visible later on the event thread. The isDone check keeps it
				// from appearing when the sync has already finished by then.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!isDone()) {
							loading.setVisible(flag);
						}
					}
				});
			}
			runtb();
			return null;
		}

		@Override
		protected void done() {
			// SwingWorker calls done() after doInBackground returns or throws, so the dialog is
			// closed on failure as well.
			if (flag) {
				loading.end();
			}
		}
	}

	private void runtb() {
		new GrsdsSjtbRunner().start();
		if (!isbdsjtb) {// 未完成本地数据更新
			// A false result leaves isbdsjtb unset, so the local import is tried again on the next
			// run.
			isbdsjtb = updateDataFromLocalFile();
		}
		if (!isjcsjtb) {// 未完成基础信息同步
			// 初始化同步结果标识
			CurrentUser.setJgtbJg("0");
			CurrentUser.setSjtbJg("0");
			log.info("后台基本数据同步开始");
			Map<String,Object>param=new HashMap<String,Object>();
			param.put("djxh", CurrentUser.get_DsdjXh());
			// The basic data is synced for the current user's registration number. On success, the
			// post-login setup in EtpLoginFCAMgr runs.
			isjcsjtb=SpringBeanManager.sjtbService.doSjtb(param, null);
			log.info("后台基本数据同步结束 isjcsjtb "+isjcsjtb);
			if (isjcsjtb) {
				EtpLoginFCAMgr.setQjblAfterDl();
			}
		}

		if (issbzttb != 1) {// 未完成申报状态同步
			
			// The period is the server date's year and month formatted as six digits.
			String nsqj = DateUtil.format(CurrentUser.get_ServerDate(),
					"yyyyMM");
			log.info("同步电厅网页版系统的应申报清册数据和纳税人登记(登记序号，管理机关)数据开始");
			try {
				//同步应申报信息和纳税人登记信息
				SfzhSjtb.tbWebYsbxxAndDjNsrxx();
				//申报状态同步
				StringBuffer sb=new StringBuffer();
				List<DjNsrxx> nsrxxList=CurrentUser.getDjnsrList();
				if(nsrxxList!=null&&nsrxxList.size()>0){
					for(DjNsrxx nsrxx:nsrxxList){
						sb.append(nsrxx.getDjXh()+",");
					}
				}
				if (SfzhSjtb.tbSbzt(nsqj,sb.toString().equals("")? CurrentUser.get_DsdjXh():sb.toString(), null)){
					issbzttb = 1;
					if("1".equals(CurrentUser.get_CAUser().trim())&&"0".equals(CurrentUser.getVtype())
							&&"01".equals(CurrentUser.getCientVersion())	){
						PzscUtil.sspz();
						PzscUtil.run();
					}
				}else{
					// A false result marks the step failed. An exception leaves the marker
					// unchanged, so either way the step runs again next time.
					issbzttb = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.info("同步电厅网页版系统的应申报清册数据和纳税人登记(登记序号，管理机关)数据异常==========>"
						+ e.getMessage());
			}
			log.info("同步电厅网页版系统的应申报清册数据和纳税人登记(登记序号，管理机关)数据结束");
		}

		if (iswsqxtb != 1) {// 文书权限同步
			log.info("后台同步文书权限数据开始");
			// For client version "02" with Vtype "0" the step is marked done without querying.
			if("02".equals(CurrentUser.getCientVersion())&&"0".equals(CurrentUser.getVtype())){
				iswsqxtb=1;
			}else if (WsInit.queryWsSssxdmQx()){//查询文书税收事项代码权限
				iswsqxtb = 1;
			} else {
				iswsqxtb = -1;
			}
			log.info("后台同步文书权限数据结束 iswsqxtb " + iswsqxtb);
		}

		if (iscftztb != 1) {// 处罚通知
			log.info("后台处罚通知事项数据开始");
			// The marker is set to 1 without any query, so this step only logs.
			iscftztb = 1;
			log.info("后台处罚通知事项数据结束 iscftztb " + iscftztb);
		}

	}

	/**
	 * 从本地文件导入数据
	 * 
	 * 表 NF_XT_SJTBMXB 表里读取version的版本比较本地xml里的版本，
	 * 如果大于，则更新对应表的数据
	 */
	private boolean updateDataFromLocalFile() {
		try {
			File directFile = new File(sjtbFilePath);
			// A missing directory or a missing version file counts as nothing to import, and true
			// is returned so no retry happens.
			if (directFile.exists() && directFile.isDirectory()) {
				String versionFilePath = sjtbFilePath + EtpConst.FILE_SEP + "table_version.xml";
				File versionFile = new File(versionFilePath);
				if (versionFile.exists()) {
					Map<String, String> tableVersionMap = new HashMap<String, String>();
					List<String> tableList = new ArrayList<String>();
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					// 禁止解析外部实体
					factory.setExpandEntityReferences(false);
					// A parser that rejects one of these features only logs a warning, and parsing
					// continues.
					try {
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					} catch (ParserConfigurationException pce) {
						log.warn("updateDataFromLocalFile:" + pce.getMessage());
					}
					DocumentBuilder db = null;
					Document xmldoc = null;
					XPathFactory xfactory = null;
					db = factory.newDocumentBuilder();
					xmldoc = db.parse(versionFile);
					xfactory = XPathFactory.newInstance();
					Element root = xmldoc.getDocumentElement();
					XPath xpath = xfactory.newXPath();
					// Each <v> element under the <table> root gives a table name in its "t"
					// attribute and a version as its text. An element lacking either throws, which
					// makes the whole method return false.
					NodeList childs = (NodeList) xpath.evaluate(
							"/table/v", root, XPathConstants.NODESET);
					int leng = childs.getLength();
					for (int i = 0; i < leng; i++) {
						Node node = childs.item(i);
						String version = node.getFirstChild().getNodeValue();
						String name = node.getAttributes().getNamedItem("t")
								.getNodeValue();
						tableVersionMap.put(name, version);
						tableList.add(name);
					}
					List<String> taList = compareSjtbTableList(tableList, tableVersionMap);
					DdlUtilsCline ddlutils = SpringBeanManager.ddlutilsCline;
					// For each table that is behind, exportSjtbDataFromLocalFile receives a
					// delete-all statement, the data file named after the upper-cased table name,
					// and a statement writing the new version into NF_XT_SJTBMXB.
					for (int i = 0; i < taList.size(); i++) {
						String tableName = taList.get(i);
						//删除要同步的表的数据
						String deleteSql = "delete  FROM "+tableName;
						String dataFileList = sjtbFilePath + EtpConst.FILE_SEP+StringUtils.upperCase(tableName) + ".xml";
						//更新版本
						String updateSql = "update NF_XT_SJTBMXB s set s.version='"+tableVersionMap.get(tableName)
								+"' where s.TABLE_NAME_CLI='"+tableName+"'";
						File dataFile = new File(dataFileList);
						if (dataFile.exists()) {
							// A failed table or a missing data file is only logged. The method
							// still returns true, so these tables are not retried on a later run.
							if (!(ddlutils.exportSjtbDataFromLocalFile(deleteSql,dataFileList,updateSql))) {
								log.error("updateDataFromLocalFile:导出"
										+ taList.get(i) + "表数据失败");
							}
						} else {
							log.error("updateDataFromLocalFile:未找到对应的表数据文件");
						}
					}
					return true;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("updateDataFromLocalFile:" + e.getMessage());
			return false;
		}
	}

	/**
	 * 根据版本，返回需要同步的表名list
	 * @param list
	 * @param tableVersionMap
	 * @return
	 */
	private List<String> compareSjtbTableList(List<String> list, Map<String,String> tableVersionMap) {
		List<String> resultList = new ArrayList<String>();
		
		try {
			List<SjtbMxb> sjtbMxbList = SpringBeanManager.sjtbService.querySjtbMxbByTableName(list);
			for(int i=0;i<sjtbMxbList.size();i++){
				SjtbMxb mxb = sjtbMxbList.get(i);
				String version = mxb.getVersion();
				// Versions compare as integers once dots are removed, e.g. "1.2.3" becomes 123. A
				// non-numeric version throws here, and the failure is passed on to the caller.
				int lv = Integer.valueOf(version.replaceAll("[.]",""));
				// Only tables that have a row in NF_XT_SJTBMXB are compared. For example, stored
				// "1.2" becomes 12 and file "1.3" becomes 13, so the table is reloaded; equal
				// versions are skipped.
				if(tableVersionMap.containsKey(mxb.getTable_name_cli())){
					int jdLv = Integer.valueOf(tableVersionMap.get(mxb.getTable_name_cli()).replaceAll("[.]",""));
					if(jdLv>lv){
						resultList.add(mxb.getTable_name_cli());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// The list is returned only when the query and every comparison succeed; a failure
		// reaches the caller, which returns false so the update is retried.
		return resultList;
	}

	/**
	 * Sets the grsds user's registration number, loads its basic configuration and prepares that
	 * user's database before running the sync. Any exception is logged and leaves isGssjtb
	 * unchanged.
	 */
	private class GrsdsSjtbRunner extends Thread {
		public void run() {
			log.info("当前用户地税登记序号:" + CurrentUser.get_DsdjXh());
			try {
				GrsdsCurrentUser.setDjxh(CurrentUser.get_DsdjXh());
				IbatisUtils.loadBasicXml();
				GrsdsAPP.genUserDB(CurrentUser.get_DsdjXh());

				// The elapsed milliseconds are divided by 1000.0 so the log reports seconds with a
				// fraction.
				long start = System.currentTimeMillis();
				log.info("GrsdsSjtbRunner 个税数据同步开始");
				GrsdsCommDBSjtb.sjtbExec();
				isGssjtb = 1;
				long end = System.currentTimeMillis();
				log.info("GrsdsSjtbRunner 个税数据同步结束,耗时:"
						+ (end - start) / 1000.0 + " 秒!");
			} catch (Exception e) {
				log.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
