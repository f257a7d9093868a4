/*
 * Exercises the change-password dialog for an account-login user. The test stores a user row
 * holding the MD5 of the old password and puts the same hash in CurrentUser. It then fills the
 * dialog three times and reads each outcome from the message box that appears. A mismatched
 * confirmation is refused, a valid change must update both CurrentUser and the stored YHMM, and a
 * change from the old password is then refused.
 */
package com.mitetia.etp.gui.setting;

import static com.mitetia.etp.gui.GuiTestSupport.etpApp;
import static com.mitetia.etp.gui.GuiTestSupport.field;
import static com.mitetia.etp.gui.GuiTestSupport.later;
import static com.mitetia.etp.gui.GuiTestSupport.window;
import static org.junit.Assert.assertEquals;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sjtb.service.LocalDb;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.GuiTestSupport.ServerRule;

import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;

import java.util.Collections;

import javax.swing.JPasswordField;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.Test;

public class XgmmDialogTest {

	@Rule
	public ServerRule tmp = new ServerRule();

	/**
	 * Types the old, new and confirmation passwords into the dialog's private fields and clicks
	 * OK, all inside a Runnable handed to later. The caller then waits for the resulting message
	 * box with window.
	 */
	private static void fill(final XgmmDialog dialog, final String jmm, final String xmm, final String qrmm) {
		later(new Runnable() {
			public void run() {
				try {
					((JPasswordField) field(dialog, "jmmField")).setText(jmm);
					((JPasswordField) field(dialog, "xmmField")).setText(xmm);
					((JPasswordField) field(dialog, "qrmmField")).setText(qrmm);
					((JCButton) field(dialog, "btnOk")).doClick();
				} catch (Exception e) {
					// Reflection failures are rethrown unchecked because Runnable.run cannot throw
					// checked exceptions.
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void passwordIsChangedOnTheServerAndInTheLocalDatabase() throws Exception {
		LocalDb db = new LocalDb(tmp.getRoot());
		Yhxx yhxx = new Yhxx();
		yhxx.setDSDJ_XH("10114400000000000001");
		// YHBH 00 is the key the database check after the change selects on.
		yhxx.setYHBH("00");
		// 账号登录方式(DLFS 0)的用户，程序保存密码的MD5(EtpApp.AddUser)，setQjbl将其放入CurrentUser
		yhxx.setYHMM(DigestUtils.md5Hex("111111"));
		yhxx.setZZHBS("1");
		yhxx.setDLMC("管理员");
		yhxx.setNSRMC("测试纳税人");
		yhxx.setYXBZ("1");
		yhxx.setDLFS("0");
		yhxx.setNSRSBH("914400000000000000");
		// The user must be stored before the dialog opens.
		SpringBeanManager.yhsqService.addFcaYhxx(Collections.singletonList(yhxx));
		CurrentUser.set_DsdjXh("10114400000000000001");
		CurrentUser.set_Yhbh("00");
		// CurrentUser holds the same hash as the stored row, so the old password typed below
		// agrees with both.
		CurrentUser.set_Password(DigestUtils.md5Hex("111111"));
		CurrentUser.set_CAUser("0");
		etpApp();
		later(new Runnable() {
			public void run() {
				new XgmmDialog(com.mitetia.etp.gui.EtpApp.etpApp);
			}
		});
		XgmmDialog dialog = window(XgmmDialog.class, "");
		fill(dialog, "111111", "222222", "333333");
		// 333333 differs from the new 222222, so the mismatch message is expected. Each box is
		// disposed before the next fill.
		window(JCMessageBox.class, "两次输入的新密码不一致").dispose();
		fill(dialog, "111111", "222222", "222222");
		window(JCMessageBox.class, "密码修改成功").dispose();

		assertEquals(DigestUtils.md5Hex("222222"), CurrentUser.get_Password());
		// The stored YHMM must be the MD5 of 222222, the same hash CurrentUser now holds.
		assertEquals(DigestUtils.md5Hex("222222"), db.rows("select YHMM from NF_NSRQX_NSRYHXX where YHBH = '00'"));
		// the server now holds the new password: changing from the old one is refused
		later(new Runnable() {
			public void run() {
				new XgmmDialog(com.mitetia.etp.gui.EtpApp.etpApp);
			}
		});
		// Setting the old hash back makes the typed old password agree with CurrentUser again, so
		// the only thing that differs is the changed password on the server.
		CurrentUser.set_Password(DigestUtils.md5Hex("111111"));
		fill(window(XgmmDialog.class, ""), "111111", "333333", "333333");
		window(JCMessageBox.class, "原密码不正确").dispose();
	}
}
