package com.mitetia.etp.gui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.agent.dlr.DlrDialog;
import com.mitetia.etp.gui.agent.vo.AgentClientVo;
import com.mitetia.etp.gui.login.tyst.TystLogin;
import com.mitetia.etp.gui.setting.EtpZxkf;
import com.mitetia.etp.gui.setting.SpalshDialog;
import com.mitetia.etp.gui.swry.NsrDialog;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;
import craky.util.Config;
import craky.util.UIResourceManager;
import craky.util.UIUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import sun.management.ManagementFactory;

public class EtpApp {
    /**
     * log4j
     */
    public static Logger log = Logger.getLogger(EtpApp.class);
    /**
     * application config
     */
    private Config conwbconfig;
    /**
     * system information config
     */
    private static Config updateconfig;
    /**
     * Login Window, it is unique.
     */
    private TystLogin loginFrame;
    /**
     * 某企业的所有用户
     */
    private static List<Yhxx> gsYhxxs;
    /**
     * 启动界面
     */
    private SpalshDialog spalshPane;
    /**
     * logined Window, it is unique.
     */
    private NsrDialog nsrDialog;
    
    private DlrDialog dlrDialog;
    /**
     * u盾进程
     */
    private static Process UKeyMonitorProcess;
    
    private static boolean allowCaProcess;
    
    private static String sn="";
    
    public static EtpApp etpApp;
    
    //以代理模式（参数agent）启动时的代理人信息
    public static AgentClientVo agent;
    private JCButton lxrxxButton;//点联系人信息按钮
    public static void clearMsg() {
    	
        // etpApp must be set before this runs. The logout URL carries the session id as a
        // ";gt3nf_etax=" path parameter and is read before CurrentUser is reset below.
        String url = etpApp.conwbconfig.getProperty("conWebUrl", "")
                + "/etax/etax_logout.do" + ";gt3nf_etax="
                + CurrentUser.get_Jsessionid();
        EtpUtil.getResultFromWB(url);
        log.info("注销网报登录==============>" + etpApp.conwbconfig.getProperty("conWebUrl", "")
                + "/etax/etax_logout.do");
        JWebBrowser.clearSessionCookies();
        log.info("清空内置浏览器缓存");
        clearSjtbMsg();
        etpApp.yhxxs = null;
        etpApp.nsrzhYwgnmkdyList=null;
        // Resets CurrentUser through every declared setter except those listed. The target is
        // ignored for static methods, so this only works because the setters are static.
        Class<?> clazz = CurrentUser.class;
        Method[] methods = clazz.getDeclaredMethods();
        String methodNameString = null;
        try {
            for (Method method : methods) {
                methodNameString = Arrays.toString(method
                        .getParameterTypes());
                if (method.getName().startsWith("set")) {
                    // The match is by substring, so a setter whose name is part of any listed name
                    // is skipped too.
                    if (!"|set_ServerDate|setNewVersion|set_Appversion|set_Resversion|setCientVersion|setLoginCheckUrl|setVtype|setCientVersion|setSwryzh|"
                            .contains(method.getName())) {
                        if (methodNameString.equals("[boolean]")) {
                            method.invoke(clazz, false);
                        } else if (methodNameString.equals("[byte]")
                                || methodNameString.equals("[short]")
                                || methodNameString.equals("[int]")
                                || methodNameString.equals("[long]")
                                || methodNameString.equals("[float]")
                                || methodNameString.equals("[double]")) {
                            method.invoke(clazz, 0);
                        } else {
                            // Passes one null argument, for setters with a single reference
                            // parameter.
                            method.invoke(clazz, new Object[1]);
                        }                        
                        //对需要回复为默认值的字段进行处理
                        if (method.getName().equals("setCaType")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setJgtbJg")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setSjtbJg")) {
                            method.invoke(clazz, "0");
                        } else if (method.getName().equals("setSjtbJgMap")) {
                            method.invoke(clazz, new HashMap<String, String>());
                        } else if (method.getName().equals("setZgsbxh")) {
                            method.invoke(clazz, "");    
                        } else if (method.getName().equals("setCwbb_baxx_map")) {
                            method.invoke(clazz, new HashMap<>());
                        } else if (method.getName().equals("setBzsy")) {
                            method.invoke(clazz, "outline_1");
                        }                   
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        log.info("注销用户成功");

    }

    /**
     * Ends every cscript.exe on the machine by image name, not only the one started by
     * getCountByPName; waitFor blocks until taskkill returns.
     */
    private static void killCscript() {
        log.info("进入killCscript方法");
        String cmd = "cmd /c taskkill /IM cscript.exe /f";
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("killCscript()终止：cscript.exe, 异常:" + e.getMessage());
        } finally {
            log.info("killCscript()终止：cscript.exe 结束");
            if (p != null) {
                p.destroy();
            }
        }
    }

    // 结束其他正在运行的ETP.exe进程
    private static void checkAndKillEtpExe() {
        log.info("进入checkAndKillEtpExe（）方法：kill and update ETP.exe...");
        try {
            // The list never holds this process's own PID, so only other ETP instances are ended
            // here.
            ArrayList<String> lst = getCountByPName("ETP");
            // 逐个kill 掉
            for (String temp : lst) {
                Process p = Runtime.getRuntime().exec("cmd /c taskkill /PID " + temp + " /f");
                // A non-zero taskkill exit code is only logged; the loop goes on with the next
                // PID.
                if (p.waitFor() != 0) {
                    log.info("kill ETP.exe 进程ID：" + temp + "失败!");
                } else {
                    log.info("kill ETP.exe 进程ID：" + temp + "成功!");
                }
            }
        } catch (Throwable e1) {
            log.error("ETP.exe相关操作失败，原因：" + e1.getCause());
        }
        log.info("退出checkAndKillEtpExe（）方法!");
    }

    /**
     * Besides listing PIDs, this also starts UKeyMonitor when no running process name ends with
     * UKeyMonitor.exe.
     */
    public static ArrayList<String> getCountByPName(String PNAME) {
        String[] ss = null;
        ArrayList<String> result = new ArrayList<String>();
        String path = System.getProperty("user.dir");
        //创建列出系统进程的临时vbs脚本
        File createFileName = new File(path + "\\mytempscript.vbe");
        try {
            // Removing an old script means the append-mode writer below starts from an empty file,
            // not a second copy of the script.
            if (createFileName.exists()) {
                createFileName.delete();
            } else {
                createFileName.createNewFile();
            }

            PrintWriter pw = new PrintWriter(new FileWriter(createFileName, true), true);
            // Each line the script prints is "handle<TAB>name", for example "1234\tETP.exe".
            pw.println("for each ps in getobject(\"winmgmts:\\\\.\\root\\cimv2:win32_process\").instances_");
            pw.println("wscript.echo ps.handle&vbtab&ps.name");
            pw.println("next");
            pw.close();
            //获取当前程序进程PID
            final String name = ManagementFactory.getRuntimeMXBean().getName();
            // The runtime name has the form "pid@host", so "4321@PC" gives "4321".
            String currentPid = name.split("@")[0];
            log.info("当前程序进程的PID:" + currentPid);
            Process process = Runtime.getRuntime().exec("cscript /T:1 \"" + path + "\\mytempscript.vbe\"");
            InputStream ii = process.getInputStream();
            log.info("cscript /T:1 \"" + path + "\\mytempscript.vbe\"");
            process.getErrorStream().close();
            process.getOutputStream().close();

            InputStreamReader ir = new InputStreamReader(ii, "GBK");
            BufferedReader br = new BufferedReader(ir);
            String str = null;
            boolean isUkeyStart = false;    //默认新开进程
            while ((str = br.readLine()) != null) {
                if (StringUtils.isBlank(str)) {
                    continue;
                }
                if (str.endsWith("UKeyMonitor.exe")) {
                    log.info("已启动UKeyMonitor.exe进程");
                    isUkeyStart = true;
                }
                // A match needs PNAME after position 0, so after the PID column. Any name
                // containing PNAME counts, for example "MyETPTool.exe" with "ETP".
                if (str.indexOf(PNAME) > 0 && str.endsWith(".exe")) {
                    ss = str.split("\\s");
                    // Tokens are read as (PID, name) pairs. "1234\tETP.exe" splits into ["1234",
                    // "ETP.exe"].
                    for (int i = 0; i < ss.length; i += 2) {
                        //打印出进程ID与进程名称
                        log.info("******进程名：" + ss[i + 1] + "，进程ID：" + ss[i]);
                        //kill掉无用进程,也就是pid不等于ETP.exe的进程pid
                        if (ss[i] != null && !ss[i].equals(currentPid)) {
                            result.add(ss[i]);
                        }
                    }
                }
            }
            log.info("读取进程列表完毕");
            ir.close();
            if (ii != null) {
                ii.close();
            }
            br.close();

            log.info("获取待kill进程的ID列表结束。");
            //杀cscript
            killCscript();
            log.info("killCscript方法执行完毕");
            if (!isUkeyStart) {
                //u盾servic 
                StartUKeyMonitor();
            }

        } catch (IOException e) {
            log.error("获取待kill进程的ID列表失败，原因" + e.getCause());
        }
        return result;
    }
    
    private static void StartUKeyMonitor() {
        String version;
        try {
            version = System.getProperties().getProperty("os.arch");
            String cmdStr;
            // The registry view depends on os.arch. Only the value "x64" selects the Wow6432Node
            // key.
            if ("x64".equals(version)) {
                cmdStr = "reg query \"HKLM\\software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\UKeyMonitor.exe\" /ve";
            } else {
                cmdStr = "reg query \"HKLM\\software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\UKeyMonitor.exe\" /ve";
            }
            log.info("执行命令："+cmdStr);
            InputStream ii = Runtime.getRuntime().exec(cmdStr).getInputStream();
            InputStreamReader ir = new InputStreamReader(ii, "GBK");
            BufferedReader br = new BufferedReader(ir);
            String str = null;
            while ((str = br.readLine()) != null) {
                if (str.contains("REG_SZ")) {
                    // A line such as "    (Default)    REG_SZ    C:\UKey\UKeyMonitor.exe" gives
                    // the text after the 6 letters of "REG_SZ", trimmed, as the path to run.
                    String path = str.substring(str.indexOf("REG_SZ") + 6).trim();
                    try {
                        // The started process is kept in a static field. A later match in the same
                        // output overwrites it.
                        UKeyMonitorProcess = Runtime.getRuntime().exec(path);
                        log.info("UKeyMonitor启动成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.error("UKeyMonitor启动失败");
                    }
                }
            }
            ii.close();
            br.close();
            ir.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    
    public static Config getUpdateconfig() {
        return updateconfig;
    }

    /**
     * @return the conwbconfig
     */
    public Config getConwbconfig() {
        return conwbconfig;
    }

    /**
     * @param conwbconfig the conwbconfig to set
     */
    public void setConwbconfig(Config conwbconfig) {
        this.conwbconfig = conwbconfig;
    }

    /**
     * @return the nsrDialog
     */
    public NsrDialog getNsrDialog() {
        return nsrDialog;
    }

    /**
     * @param nsrDialog the nsrDialog to set
     */
    public void setNsrDialog(NsrDialog nsrDialog) {
        this.nsrDialog = nsrDialog;
    }

    /**
     * @return the loginFrame
     */
    public TystLogin getLoginFrame() {
        return loginFrame;
    }

    /**
     * @param loginFrame the loginFrame to set
     */
    public void setLoginFrame(TystLogin loginFrame) {
        this.loginFrame = loginFrame;
    }

    public DlrDialog getDlrDialog() {
		return dlrDialog;
	}

	public static List<Yhxx> getGsYhxxs() {
		return gsYhxxs;
	}

	public static void setGsYhxxs(List<Yhxx> gsYhxxs) {
		EtpApp.gsYhxxs = gsYhxxs;
	}

	public void setDlrDialog(DlrDialog dlrDialog) {
		this.dlrDialog = dlrDialog;
	}
	
	public JCButton getLxrxxButton() {
		return lxrxxButton;
	}

	public void setLxrxxButton(JCButton lxrxxButton) {
		this.lxrxxButton = lxrxxButton;
	}

	private JCMessageBox createCjtxBox() {
        JCMessageBox box = JCMessageBox.createWarningMessageBox(spalshPane, "警告",
				"登录系统异常，请点击\"技术支持\"联系服务人员处理。");
		// Relies on the message box layout: child 1 of the content pane is a JImagePane whose
		// children 0 and 3 are buttons. Other layouts fail with a ClassCastException or an index
		// error.
		JCButton jszc = (JCButton) ((JImagePane) box.getContentPane()
				.getComponent(1)).getComponent(0);
		JCButton csButton = (JCButton) ((JImagePane) box.getContentPane()
				.getComponent(1)).getComponent(3);
		jszc.setText("技术支持");
		csButton.setText("关闭");
		jszc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new EtpZxkf(box, 2);
			}
		});
		csButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing this warning ends the whole application with status 0.
				System.exit(0);
			}
		});
		box.setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		box.setBackgroundImage(UIResourceManager.getImageByName("default_skin.png", true));
		box.setModal(true);
		return box;
	}
    /**
     * main entry
     * 
     * @param args
     */
    public static void main(String... args) {
    	if(args!=null && args.length>0) {
    		for(String str:args) {
    			log.info("arg:"+str);
    			if(!StringUtils.isBlank(str)) {
    				// Only an argument exactly equal to "agent" turns on agent mode. Other
    				// arguments are only logged.
    				if("agent".equals(str)) {
    					agent = new AgentClientVo();
    				}
    			}
    		}
    	}
        // Other ETP instances are ended before any UI is built.
        checkAndKillEtpExe();
        log.info("设置jre参数");
        //--------以下为进入软件的起始代码----
        System.setProperty("sun.java2d.noddraw", "true");
        UIUtil.setPopupMenuConsumeEventOnClose(false);
        UIUtil.initToolTipForSystemStyle();
        UIUtil.hideInputRect();

        //----End-------------------------------------
        //注册表格控件
        try {
            log.info("执行命令：" + "regsvr32  /s \"" + EtpConst.USER_DIR + EtpConst.FILE_SEP + "cell/CellCtrl5.ocx\"");
            // regsvr32 /s registers the control without dialogs. The process is not waited on, so
            // registration may still be running when the UI starts.
            Runtime.getRuntime().exec("regsvr32  /s \"" + EtpConst.USER_DIR + EtpConst.FILE_SEP + "cell/CellCtrl5.ocx\"").getInputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The client is created on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                //创建客户端
                new EtpApp();
            }
        });
    }

	public static boolean isAllowCaProcess() {
		return allowCaProcess;
	}

	public static void setAllowCaProcess(boolean allowCaProcess) {
		EtpApp.allowCaProcess = allowCaProcess;
	}

	public static String getSn() {
		return sn;
	}

	public static void setSn(String sn) {
		EtpApp.sn = sn;
	}

}
