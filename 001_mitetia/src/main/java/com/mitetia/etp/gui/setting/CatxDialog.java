/*
 * Shows a modal notice that a function needs a smart tax terminal or a CA digital certificate,
 * with links for more information. The constructor picks the message and introduction address from
 * the type code, builds the UI and shows itself. setVisible on this document-modal dialog blocks
 * the caller until the dialog is disposed. The content has a top row with the message and a
 * clickable "功能介绍" label, a CA icon that opens a web page, and an OK button. Closing by the
 * button, Esc or Enter, or the window frame disposes the dialog.
 */
package com.mitetia.etp.gui.setting;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EmptyComponent;
import com.mitetia.etp.gui.EtpApp;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.layout.LineLayout;
import craky.util.Config;
import craky.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 功能使用条件（数字证书CA、智能办税终端）提示对话框
 * 
 */
public class CatxDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 3367067393044735726L;

	/**
	 * Row height handed to the main pane's LineLayout.
	 */
	private static final int LABEL_HEIGHT = 30;// 标签统一高度
	private EtpApp etpApp;
	private JComponent content;
	private JCButton btnOk;// 确定按钮
	private String message;//显示信息内容
	private String type;//标示类型
	private String url;//网页地址url
	
	public CatxDialog(EtpApp etpApp,Window window,String type) {
		super(window, CurrentUser.get_Appname(), Dialog.ModalityType.DOCUMENT_MODAL);
		this.etpApp = etpApp;
		this.type=type;
		// Types "1" and "4" share a message and address, and "5" shares that message with a
		// different address. Any other type leaves message and url null.
		if("1".equals(type)){
			message="此功能使用需依托智能办税终端，如需使用，请办理。";
			url = "http://www.service-portal.example/portal/site/site/portal/tyst/commonContent.portal?categoryId=BR5Y7ISYED8SNA9O3XKWL5WL4B7EE6K6";
		}else if("2".equals(type)){
			message="此功能使用需依托数字证书（CA），如需使用，请办理。";
			url = "http://www.service-portal.example/portal/site/site/portal/tyst/commonContent.portal?categoryId=IYEHTUIOKCDPI65CC83OXW1A135TGE9S#_Toc386185971";
		}else if("3".equals(type)){
			message="此功能仅服务于CA证书用户。";
			url = "http://www.service-portal.example/portal/site/site/portal/tyst/content.portal?categoryId=C2TE0QZU1ZQHTMK3EMR8B3TWCJKLTEX6";
		}else if("4".equals(type)){
			message="此功能使用需依托智能办税终端，如需使用，请办理。";
			url = "http://www.service-portal.example/portal/site/site/portal/tyst/commonContent.portal?categoryId=BR5Y7ISYED8SNA9O3XKWL5WL4B7EE6K6";
		}else if("5".equals(type)){
			message="此功能使用需依托智能办税终端，如需使用，请办理。";
			url = "http://www.service-portal.example/portal/site/site/portal/tyst/commonContent.portal?categoryId=JKINIHEJ7I1VNTF0T1YSAPTE7PNQVIE2";
		}
		// Must come after message and url are set, because createMainPane reads both.
		initUI();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	private void initUI() {

		content = (JComponent) getContentPane();

		JImagePane bannerPane = new JImagePane();
		// pack() below sizes the dialog from this preferred size, and setResizable(false) keeps it
		// there.
		content.setPreferredSize(new Dimension(430, 204));
		content.setLayout(new BorderLayout());
		content.setBorder(new EmptyBorder(0, 2, 2, 2));

		bannerPane.setPreferredSize(new Dimension(-1, 72));
		bannerPane.setMode("Tiled");
		bannerPane.setImage(etpApp.getBannerImg());

		content.add(createMainPane(), BorderLayout.CENTER);
		// 关闭窗口时释放对话框
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		// Binds Esc and Enter to dispose. btnOk is already built here because createMainPane ran
		// above and created it through createButton.
		UIUtil.escAndEnterAction(this, btnOk, new AbstractAction() {

			private static final long serialVersionUID = -8727069883429572261L;

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private JImagePane createMainPane() {

		JImagePane mainPane = new JImagePane();
		JPanel topPanel = new JPanel();
		topPanel.setBackground(null);
		topPanel.setOpaque(false);
		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mainPane.setImage(EtpUtil.getImage("login/tyst/etp_tyst_bg.jpg"));
		mainPane.setLayout(new LineLayout(0, 40, 0, LABEL_HEIGHT,
				6, 11, 11, 1));

		// 1.1 标签组件，提示信息
		JCLabel lbVersion = new JCLabel(message);
		lbVersion.setHorizontalAlignment(JCLabel.LEFT);
		lbVersion.setVerticalAlignment(JCLabel.TOP);
		lbVersion.setBorder(null);

		// A Swing label renders the HTML anchor as styled text but does not follow it when
		// clicked, so the mouse listener below opens the address.
		JCLabel gnsm = new JCLabel("<html><a href='"+ url +"' style='color:red;text-decoration:none'>（功能介绍）</a></html>");
		
		// 点击打开功能介绍网页
		gnsm.addMouseListener(new MouseAdapter() {				
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// Runs the Windows cmd.exe start command on the address, so this depends on
					// cmd.exe existing. An IOException is only printed.
					Runtime.getRuntime().exec(
							"cmd.exe /c start "+url);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		// "功能介绍"字符的字体
		gnsm.setFont(UIUtil.getTitleFont(true));
		// 超链接效果
		gnsm.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// 顶部标签栏
		topPanel.add(lbVersion);
		topPanel.add(gnsm);
		mainPane.add(topPanel, "StartFill");
		// 2网站网页
		mainPane.add(createWebComponent(), "StartFill");
		// 按钮
		mainPane.add(createButton(), "End");

		return mainPane;
	}

	/** 创建网站显示部分 */
	private JComponent createWebComponent() {

		// 0.创建组件
		// 0.1 空白组件
		EmptyComponent ecAuthor = new EmptyComponent();
		// 0.2 自定义链接标签
		final JCLabel lbWeb = new JCLabel();
		// 0.3 CA图标
		Icon icon = EtpUtil.getIcon("login/bl_ca.png");
		lbWeb.setIcon(icon);
		// 1.设计面板
		// 1.1 宽度 20px
		ecAuthor.setPreferredSize(new Dimension(20, 60));
		ecAuthor.setLayout(new LineLayout(0, 10, 10, 0));
		lbWeb.setHorizontalAlignment(JCLabel.CENTER);
		lbWeb.setBorder(null);
		// 超链接效果
		lbWeb.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// 1.5 添加到面板
		ecAuthor.add(lbWeb, "StartFill");

		// 2.监听器
		// 2.1 图标点击
		UIUtil.actionLabel(lbWeb, new AbstractAction() {

			private static final long serialVersionUID = -8727069883429572261L;

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// With no Etpname, the conWebUrl property from connectWb.properties in the
					// config directory plus a fixed page path is opened in the desktop browser.
					// Otherwise EtpUtil.WbConnect("zssq") handles it.
					if (CurrentUser.get_Etpname() == null) {
						String conwebUrl = new Config(EtpConst.CONFIG_DIR+ "/connectWb.properties").getProperty("conWebUrl");
						URI uri = URI.create(conwebUrl + "/wssw/jsp/casqrk.jsp");
						Desktop dp = Desktop.getDesktop();
						dp.browse(uri);
					} else {
						EtpUtil.WbConnect("zssq");
					}
				} catch (Exception ex) {
					// Any failure, such as an unsupported Desktop or a malformed URI, shows an
					// error box titled with this dialog's title.
					JCMessageBox.createErrorMessageBox(CatxDialog.this,
							getTitle(), "打开网页出现异常，请稍候重试！").open();
				}
			}
		});

		return ecAuthor;
	}

	/** 创建底部按钮 */
	private JComponent createButton() {

		// 确定按钮
		EmptyComponent ecButton = new EmptyComponent();
		// The mnemonic makes Alt+O press the button.
		btnOk = new JCButton("确定(O)");
		ecButton.setPreferredSize(new Dimension(79, 21));
		ecButton.setLayout(new BorderLayout());
		btnOk.setPreferredSize(new Dimension(73, 21));
		btnOk.setMnemonic('O');
		btnOk.addActionListener(this);
		ecButton.add(btnOk, BorderLayout.WEST);

		return ecButton;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source check ignores any other component that may share this listener.
		if (e.getSource() == btnOk)
			dispose();
	}
}
