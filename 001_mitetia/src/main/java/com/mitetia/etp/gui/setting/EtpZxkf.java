/*
 * Launches external Windows programs from the GUI and reports start failures as warning boxes. The
 * executable used by zxkfProcess and ggjszcProcess comes from the static zxkfPath. initZxkfPath
 * fills it from a registry query when the class loads. Each of those methods refills it when it is
 * blank, or falls back to TystConst.URL_ZXKF. The constructors either show a CatxDialog, open an
 * NsrsbhInputBox, or run zxkfProcess or yjxfProcess in the background through a LoadingWorker.
 * Each launch splits its path at the last "/" into a working directory and an executable name, and
 * logs a command string before starting the program.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etax.bizcall.zxkf.TaxcomWebserviceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.login.tyst.TystConst;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EtpZxkf {
	private final Logger logger = Logger.getLogger(EtpZxkf.class);
	private Window window;
	/**
	 * The pattern gives hours and minutes, then seconds padded to three digits, so 09:05:07
	 * formats as "0905007".
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("HHmmsss");
	private String nsrsbh;
	/**
	 * Static, so one resolved path is shared by every instance and is held with forward slashes.
	 */
	public static String zxkfPath = null;
	static {
		initZxkfPath();
	}

	public EtpZxkf(Window window) {
		// Client version "02" with vtype "0" shows the dialog instead, and window stays null for
		// this instance.
		if ("02".equals(CurrentUser.getCientVersion())
				&& "0".equals(CurrentUser.getVtype())) {
			new CatxDialog(EtpApp.etpApp, window, "3");
		} else {
			this.window = window;
			// The background method is named by a string, so this text must stay in step with the
			// method name zxkfProcess.
			LoadingWorker zxkf = new LoadingWorker(window, this, "zxkfProcess");
			zxkf.setProcessInfo("系统正在打开在线技术支持窗口，请稍候...");
			zxkf.execute();
		}
	}

	/**
	 * 
	 * @param window
	 * @param type 	2:先输入纳税人识别号;
	 * 				其他:启动一键修复
	 */
	public EtpZxkf(Window window, int type) {
		this.window = window;
		// The input box receives this instance, so nsrsbh can be set on it before ggjszcProcess
		// runs.
		if (type == 2) {
			NsrsbhInputBox nsrsbhInputBox = new NsrsbhInputBox(window, "提示", this);
			nsrsbhInputBox.open();
		} else {
			LoadingWorker zxkf = new LoadingWorker(window, this, "yjxfProcess");
			zxkf.setProcessInfo("系统正在启动一键修复，请稍候...");
			zxkf.execute();
		}
	}

	/**
	 * Returns null on success and an unopened warning box on failure; the caller decides whether
	 * to show it. For example, "C:/tools/fix.exe" runs "cmd /c fix.exe" with C:/tools as the
	 * working directory.
	 */
	public JCMessageBox yjxfProcess() {
		try {
			// URL_YJXF must contain "/"; without one, substring throws and the catch below returns
			// a warning box.
			String dir = TystConst.URL_YJXF.substring(0,
					TystConst.URL_YJXF.lastIndexOf("/"));
			String exen = TystConst.URL_YJXF.substring(TystConst.URL_YJXF
					.lastIndexOf("/") + 1);
			String str = "cmd /c " + exen;
			logger.info("启动一键修复，路径：" + dir + "  启动参数：" + str);
			Runtime.getRuntime().exec(str, null, new File(dir));
		} catch (Exception e) {
			logger.info("类:com.mitetia.etp.ctp.gui.setting.EtpZxkf.yjxfProcess:一键修复错误信息:"
					+ e);
			return JCMessageBox.createWarningMessageBox(window, "错误", "一键修复程序启动失败。",1);
		}
		return null;
	}

	public JCMessageBox zxkfProcess() {
		// First retry the registry, and only if that still yields nothing use the constant.
		if(StringUtils.isBlank(zxkfPath)) {
			initZxkfPath();
		}
		if(StringUtils.isBlank(zxkfPath)) {
			zxkfPath = TystConst.URL_ZXKF;
		}
		JCMessageBox box = null;
		try {			
			String eno = TaxcomWebserviceImpl.getTaxcomEno();
			// A null eno or any caught exception returns a warning box to the caller; success
			// returns null.
			if(eno != null) {
				String dir = zxkfPath.substring(0, zxkfPath
						.lastIndexOf("/"));
				String exen = zxkfPath.substring(zxkfPath
						.lastIndexOf("/") + 1);
				// This string is only logged; the launch below passes the same values as separate
				// arguments.
				String str = "cmd /c " + exen + " " + "OMNIANLG=True IMANLG=True IMJID="
						+ eno + " IMACT=OL IMPASS=";
				logger.info("启动在线客服，路径：" + dir + "  启动参数：" + str);
				startProgram(dir, exen, "OMNIANLG=True", "IMANLG=True",
						"IMJID=" + eno, "IMACT=OL", "IMPASS=");
			}else {
				box = JCMessageBox.createWarningMessageBox(window, "错误", "在线客服服务号注册失败，请联系电子办税服务厅维护人员。",1);
			}
		} catch (Exception e) {
			logger.info("类:com.mitetia.etp.ctp.gui.setting.EtpZxkf.zxkfProcess:在线技术支持错误信息:"
					+ e);
			box = JCMessageBox.createWarningMessageBox(window, "错误", "在线技术支持程序启动失败。",1);
		}
		return box;
	}

	/**
	 * Unlike zxkfProcess, this method opens its own warning box and returns nothing, and it needs
	 * no registered number.
	 */
	public void ggjszcProcess() {		
		//初始化该参数
		if(StringUtils.isBlank(zxkfPath)) {
			initZxkfPath();
		}
		if(StringUtils.isBlank(zxkfPath)) {
			zxkfPath = TystConst.URL_ZXKF;
		}
		try {			
			String dir = zxkfPath.substring(0, zxkfPath
					.lastIndexOf("/"));
			String exen = zxkfPath.substring(zxkfPath
					.lastIndexOf("/") + 1);
			//24小时制加随机数
			String ranStr = sdf.format(new Date()) + createRadom();
			// If setNsrsbh was never called, the argument reads "NSRSBH=null".
			String str = "cmd /c " + exen + " " + "OMNIANLG=True IMANLG=True IMJID=22222222@im.service.example/GDDSZXKF-"+ranStr+" IMACT=OL IMPASS= NSRSBH="+nsrsbh;
			logger.info("启动在线客服，路径：" + dir + "  启动参数：" + str);
			startProgram(dir, exen, "OMNIANLG=True", "IMANLG=True",
					"IMJID=22222222@im.service.example/GDDSZXKF-" + ranStr,
					"IMACT=OL", "IMPASS=", "NSRSBH=" + nsrsbh);
		} catch (Exception e) {
			logger.info("类:com.mitetia.etp.ctp.gui.setting.EtpZxkf.ggjszcProcess:在线技术支持错误信息:"
					+ e);
			JCMessageBox.createWarningMessageBox(window, "错误", "在线技术支持程序启动失败。",1).open();
		}
	}
	
	/**
	 * Runs dir/exen by absolute path with no shell, each argument passed as is, and dir as the
	 * working directory. It throws IOException when the process cannot start.
	 */
	private static void startProgram(String dir, String exen, String... args)
			throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(dir, exen).getAbsolutePath());
		command.addAll(Arrays.asList(args));
		new ProcessBuilder(command).directory(new File(dir)).start();
	}

	private String createRadom() {
		// A UUID without dashes has 32 hex characters; the first five plus the last five give a
		// 10-character string.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		String ran = uuid.substring(0, 5) + uuid.substring(uuid.length() - 5);
		return ran;
	}
	
	/**
	 * 从注册表读取在线客服程序的安装路径
	 *
	 */
	public static void initZxkfPath(){
	      try {
				String version = System.getProperties().getProperty("os.arch");
				String cmdStr;
				// The os.arch values "x64" and "amd64" select the Wow6432Node key; any other value
				// reads the plain key.
				if ("x64".equals(version) || "amd64".equals(version)) {
					cmdStr = "reg query \"HKLM\\software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\ContainerTyst-Omni.exe\" /ve";
				} else {
					cmdStr = "reg query \"HKLM\\software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\ContainerTyst-Omni.exe\" /ve";
				}
				//cmd命令读取安装路径
				InputStream ii = Runtime.getRuntime().exec(cmdStr).getInputStream();
				// The output is decoded as GBK. Every line containing REG_SZ overwrites zxkfPath,
				// so the last match wins. For example, "...REG_SZ    C:\App\run.exe" becomes
				// "C:/App/run.exe". If no line matches, or the query throws IOException, zxkfPath
				// keeps its earlier value.
				InputStreamReader ir = new InputStreamReader(ii, "GBK");
				BufferedReader br = new BufferedReader(ir);
				String str = null;
				while ((str = br.readLine()) != null) {
					if (str.contains("REG_SZ")) {
						zxkfPath = str.substring(str.indexOf("REG_SZ") + 6).trim();
						zxkfPath = zxkfPath.replace("\\", "/");
					}
				}
				ii.close();
				br.close();
				ir.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}

	public String getNsrsbh() {
		return nsrsbh;
	}
	
	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}
	
}
