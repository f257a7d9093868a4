/*
 * Runs the login window in one of two modes, chosen by whether a user list is passed. With no list
 * it offers an editable combo of accounts read from cshxx_config.properties and sends account and
 * password as a DLYZ request. It then stores the returned taxpayer fields and the password MD5 in
 * CurrentUser, and opens existing or new local data depending on whether the ETP_ directory for
 * that djxh exists. With a list it checks the typed password locally and logs in through
 * EtpApp.xzyhDl. The login work runs in a LoadingWorker.
 */
package com.mitetia.etp.gui.login.tyst;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.axis2.AxisFault;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.grsds.ui.sbxx.MyHashMap;

import craky.componentc.JCButton;
import craky.componentc.JCComboBox;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.util.Config;

/**
 * 登录界面。账号登录(EtpApp.loginTyst)：账号、密码到局端验证，通过后本机已有该纳税人的数据库时
 * 读取已有用户(InitOldUserInfo)，否则初始化新用户(InitNewUserInfo)；账号列表为本机登录过的账号。
 * 数据库中有多个用户时(EtpApp.loaddl)：选择用户并校验其密码后登录
 */
public class TystLogin extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(TystLogin.class);

	protected EtpApp etpApp;

	private List<NsrzhYhxx> yhxxs;

	/**
	 * In account mode the items are account strings; in user mode each item is a one-entry map
	 * from a user to its display name.
	 */
	JCComboBox<Object> zhBox;

	JPasswordField mmField = new JPasswordField();

	JCButton dlBut = new JCButton("登录");

	protected LoadingWorker loading;

	public TystLogin(EtpApp etpApp) {
		// Login type 1 passes null and so selects account mode; any other type chooses from the
		// application's user list.
		this(etpApp, "电子办税服务厅", etpApp.getLoginType() == 1 ? null : etpApp.getYhxxs());
	}

	/** yhxxs为null时是账号登录，否则从这些用户中选择 */
	protected TystLogin(final EtpApp etpApp, String title, List<NsrzhYhxx> yhxxs) {
		this.etpApp = etpApp;
		this.yhxxs = yhxxs;
		setTitle(title);
		List<Object> items = new ArrayList<Object>();
		if (yhxxs == null) {
			Config cshxx = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "cshxx_config.properties");
			// The default "[]" turns a missing key into an empty list; the parsed list is also
			// stored on etpApp.zhanghu, and each entry's "zhanghu" value becomes one combo item.
			etpApp.zhanghu = new Gson().fromJson(cshxx.getProperty("zhanghu", "[]"),
					new TypeToken<List<Map<String, String>>>() {}.getType());
			for (Map<String, String> zh : etpApp.zhanghu) {
				items.add(zh.get("zhanghu"));
			}
		} else {
			// 每个用户一项(同名的用户各是一项)，显示其名称
			for (NsrzhYhxx yhxx : yhxxs) {
				Map<NsrzhYhxx, String> item = new MyHashMap<NsrzhYhxx, String>();
				item.put(yhxx, yhxx.getDlmc());
				items.add(item);
			}
		}
		zhBox = new JCComboBox<Object>(items.toArray());
		// Only account mode is editable, so an account not yet used can be typed; user mode allows
		// choosing only.
		zhBox.setEditable(yhxxs == null);
		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		form.setBorder(BorderFactory.createEmptyBorder(16, 60, 16, 60));
		form.add(new JCLabel(yhxxs == null ? "账号：" : "用户："));
		form.add(zhBox);
		form.add(new JCLabel("密码："));
		form.add(mmField);
		form.add(new JCLabel());
		form.add(dlBut);
		dlBut.addActionListener(this);
		// Pressing Enter in the password field triggers the same action as the login button.
		mmField.addActionListener(this);
		getContentPane().add(new JCLabel(new ImageIcon(etpApp.getBannerImg())), BorderLayout.NORTH);
		getContentPane().add(form, BorderLayout.CENTER);
		// Closing the window exits the whole application through etpApp.exit() instead of merely
		// disposing the frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				etpApp.exit();
			}
		});
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Reads the editor text rather than the selected item so a typed account counts; the empty
		// check applies only in account mode.
		if (yhxxs == null && String.valueOf(zhBox.getEditor().getItem()).trim().length() == 0) {
			JCMessageBox.createWarningMessageBox(this, "提示", "账号不能为空，请输入账号！", JCMessageBox.OK).open();
			return;
		}
		// The worker is given this object and the method name "dlProcess", so that method must
		// keep its name.
		loading = new LoadingWorker(this, this, "dlProcess");
		loading.setProcessInfo("正在登录，请稍候...");
		loading.execute();
	}

	public JCMessageBox dlProcess() {
		String mm = new String(mmField.getPassword());
		if (yhxxs != null) {
			// Each item is a one-entry map, so its single key is the chosen user; users whose dlfs
			// is not "0" are compared with the plain password.
			NsrzhYhxx yhxx = (NsrzhYhxx) ((Map<?, ?>) zhBox.getSelectedItem()).keySet().iterator().next();
			// 账号登录(DLFS 0)的用户保存的是密码的MD5
			if (!("0".equals(yhxx.getDlfs()) ? DigestUtils.md5Hex(mm) : mm).equals(yhxx.getYhmm())) {
				return JCMessageBox.createErrorMessageBox(this, "登录失败", "密码错误，请重新输入！");
			}
			// yhxxs is the same list the constructor received, so moving the chosen user to the
			// front is visible to whoever supplied it.
			yhxxs.remove(yhxx);
			yhxxs.add(0, yhxx);
			return etpApp.xzyhDl(yhxx);
		}
		String zhanghu = String.valueOf(zhBox.getEditor().getItem()).trim();
		// A LinkedHashMap keeps insertion order, so zhanghu comes before mm whenever the map is
		// iterated.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("zhanghu", zhanghu);
		map.put("mm", mm);
		PubWebServiceImpl ws = new PubWebServiceImpl("", "DLYZ", 30000);
		ws.setRequestXml(ws.getDefaultRequestXML(map));
		try {
			// A false reply means the server rejected the login; its message comes from
			// CurrentUser.getErrorMsg().
			if (!ws.processRequest()) {
				return JCMessageBox.createErrorMessageBox(this, "登录失败", CurrentUser.getErrorMsg());
			}
		} catch (AxisFault e) {
			log.error("登录验证失败：" + e);
			return JCMessageBox.createErrorMessageBox(this, "登录失败", "连接服务器失败，请检查网络后重试！");
		}
		// Each field is taken from the raw reply with a non-greedy regex on its tag.
		String djxh = ws.getValueByRgx(ws.getResult(), "<djxh>(.*?)</djxh>");
		CurrentUser.set_zhanghu(zhanghu);
		// The session keeps only the MD5 hex of the password, never the typed text.
		CurrentUser.set_encryptPassword(DigestUtils.md5Hex(mm));
		CurrentUser.set_Djxh(djxh);
		CurrentUser.set_Nsrsbh(ws.getValueByRgx(ws.getResult(), "<nsrsbh>(.*?)</nsrsbh>"));
		CurrentUser.set_Nsrmc(ws.getValueByRgx(ws.getResult(), "<nsrmc>(.*?)</nsrmc>"));
		CurrentUser.set_yhlx(ws.getValueByRgx(ws.getResult(), "<yhlx>(.*?)</yhlx>"));
		// Runs after the session fields are set, since it takes the newly stored taxpayer number.
		etpApp.analogLogin(CurrentUser.get_Nsrsbh());
		// next() is a hook: NsryLogin overrides it to dispose this window and run nsryProcess
		// first.
		return next(djxh);
	}

	/** 验证通过后：本机有该纳税人的数据库(ETP_登记序号)时读取已有用户，否则初始化新用户 */
	protected JCMessageBox next(String djxh) {
		// The path is the user directory plus "ETP_" and the djxh, so djxh 123 checks ETP_123; a
		// plain file of that name counts as absent.
		if (new File(EtpConst.USER_DIR + EtpConst.FILE_SEP + "ETP_" + djxh).isDirectory()) {
			return etpApp.InitOldUserInfo(loading);
		}
		return etpApp.InitNewUserInfo(loading);
	}

	public void disposeAfterSuccess() {
		dispose();
	}
}
