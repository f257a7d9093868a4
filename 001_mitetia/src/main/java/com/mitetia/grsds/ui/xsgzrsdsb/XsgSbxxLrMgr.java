/*
 * Drives the restricted-share transfer declaration screen: button commands and an F3 shortcut
 * start work that reads a spreadsheet into the table, writes the table's current page back to a
 * spreadsheet, or searches that page by name or ID number. Import and export share one file
 * dialog, so each worker method reads the path from the dialog that just closed. Long steps run in
 * a LoadingWorker that is handed this object and the name of a public method that returns a
 * message box. Search keeps a cursor in xsgIndex, so repeated searches step through successive
 * matches.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.modules.excelMbDr.ExcelReaderUtil;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;

/**
 * 申报信息录入数据处理类
 * 
 */
public class XsgSbxxLrMgr implements ActionListener {

	// 子table界面
	private XsgSbTableFrame frame;
	// 主界面
	private XsgSbxxFrame mainFrame;
	/**
	 * Static so that only one F3 handler is registered at a time: each new instance removes the
	 * previous instance's processor before installing its own.
	 */
	private static KeyEventPostProcessor keyEventPostProcessor = null;
	// 打开文件对话框
	private JMFileDialog fileDialog;
	// excel导入的table数据集合
	private List<XsgZrsdVo> xsgList = new ArrayList<XsgZrsdVo>();
	/**
	 * Position just after the last search match; the next search starts here and wraps round to
	 * the first row.
	 */
	private int xsgIndex;

	public XsgSbxxLrMgr(XsgSbTableFrame frame) {
		this.frame = frame;
		mainFrame = frame.getFrame();
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		if (keyEventPostProcessor != null) {
			manager.removeKeyEventPostProcessor(keyEventPostProcessor);
		}
		// 按F3键时执行查询
		keyEventPostProcessor = new KeyEventPostProcessor() {
			public boolean postProcessKeyEvent(KeyEvent e) {
				// Only the key-press event of F3 starts a search; it is queued with invokeLater,
				// and any message box it returns is opened there.
				if (KeyEvent.VK_F3 == e.getKeyCode() && e.getID() == KeyEvent.KEY_PRESSED) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JCMessageBox box = cxProcess();
							if (box != null)
								box.open();
						}
					});
				}
				// Returning true for every key, not only F3, tells the focus manager to skip any
				// later post-processors.
				return true;
			}
		};
		manager.addKeyEventPostProcessor(keyEventPostProcessor);

		fileDialog = new JMFileDialog();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if ("DRSJ".equals(cmd)) { // 导入数据
			fileDialog.setDialogTitle("导入申报信息");
			if (fileDialog.openDialog(this.mainFrame)) {
				// The table is emptied before the worker starts, so a failed import leaves it
				// empty rather than showing the old rows.
				this.mainFrame.getXsgSbTableFrame().getXsgTable().setPageData(null);
				LoadingWorker dkworker = new LoadingWorker(this.mainFrame, this, "drProcess");
				dkworker.setProcessInfo("正在处理excel数据，请稍候...");
				dkworker.execute();
			}

		} else if ("DCSJ".equals(cmd)) { // 导出数据
			fileDialog.setFileFilter(new FileNameExtensionFilter("excel文件", "xls", "xlsx"));
			fileDialog.setAcceptAllFileFilterUsed(false);

			fileDialog.setDialogTitle("导出申报信息");
			fileDialog.setFileName("限售股转让所得申报表_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xls");
			if (fileDialog.saveDialog(this.mainFrame)) {
				fileDialog.getSelectedFile();
				LoadingWorker dkworker = new LoadingWorker(this.mainFrame, this, "dcProcess");
				dkworker.setProcessInfo("正在处理excel数据，请稍候...");
				dkworker.execute();
			}
		} else if ("CZXX".equals(cmd)) {
			// Search also runs through a worker, which receives the box that cxProcess returns.
			LoadingWorker loading = new LoadingWorker(this.mainFrame, this, "cxProcess");
			loading.setProcessInfo("正在查询员工信息,请稍候...");
			loading.execute();
		}
	}

	/**
	 * Excel导入
	 * 
	 * @return
	 */
	public JCMessageBox drProcess() {
		JCMessageBox box = null;
		String cwxx = null;
		int drXsgCount = 0;
		// 每次导入只含本次文件的数据(表格已在选择文件后清空)
		xsgList = new ArrayList<XsgZrsdVo>();
		try {
			// readXsgExcel fills xsgList and returns a non-null message on failure; the partly
			// filled list is then cleared so none of it reaches the table.
			if ((cwxx = ExcelReaderUtil.readXsgExcel(this.fileDialog.getAbsolutePathName(), xsgList)) != null) {
				// 清空集合；
				xsgList.clear();
				box = JCMessageBox.createErrorMessageBox(mainFrame, "错误", cwxx);
			} else {
				// An empty file skips the table update and still reports success, with a count of
				// 0.
				if (xsgList != null && xsgList.size() > 0) {
					drXsgCount = xsgList.size();
					// Row ids are assigned 1, 2, 3 in file order; cxProcess later uses them to
					// choose the scroll direction.
					int i = 1;
					// 判断是否存在相同的身份证明但是名字不相同的数据
					// 存放身份证明 = 名字
					Map<String, String> exist = new HashMap<String, String>();
					for (XsgZrsdVo vo : xsgList) {
						// 自然人如果证件类型为居民身份证,统一居民身份证的尾号为大写，加快检验速度
						if (vo.getSfzmhm() != null && "201".equals(vo.getSfzmlbdm())) {
							vo.setSfzmhm(vo.getSfzmhm().toUpperCase());
						}
						// The key is the ID type code joined to the ID number, after the uppercase
						// step above. The first row seen for a key sets
						// the reference name, and only later rows are flagged. If that first name
						// is null, later rows with the key are never flagged.
						String key = vo.getSfzmlbdm() + vo.getSfzmhm();
						if (exist.containsKey(key)) { // 如果相同
							if (exist.get(key) != null && !exist.get(key).equals(vo.getNsrmc())) {
								vo.setJsbj("1");
								vo.setJsjg("存在相同身份证明，姓名必须一致");
							}
						} else {
							exist.put(key, vo.getNsrmc());
						}
						vo.setId(i);
						i++;
					}
					// 基本校验
					GrsdsXsgSbmxValidateUtil.basicValidate(xsgList);
					this.mainFrame.getXsgSbTableFrame().getXsgTable().setPageData(xsgList);
				}
				// 信息提示
				box = JCMessageBox.createInformationMessageBox(mainFrame, "提示",
						new StringBuffer("导入成功：<BR/>").append("&nbsp; &nbsp;&nbsp;&nbsp;  限售股申报数据  <font color='blue'>")
								.append(drXsgCount).append("</font> 条。").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Some exceptions carry no message, so toString is used to keep the box from being
			// empty.
			box = JCMessageBox.createErrorMessageBox(mainFrame, "错误", e.getMessage() != null ? e.getMessage() : e.toString());
		}
		return box;
	}

	/**
	 * 导出Excel
	 * 
	 * @return
	 */
	public JCMessageBox dcProcess() {
		JCMessageBox box = null;
		// Writes the table frame's current page data to the path chosen in the save dialog; a null
		// result means success, and any other string is shown as a warning.
		String msg = ExcelReaderUtil.XsgwriteExcel(fileDialog.getSelectedFile().getPath(),
				(List) this.mainFrame.getXsgSbTableFrame().getXsgPageTableData());
		if (msg == null) {
			box = JCMessageBox.createMessageBox(this.mainFrame, "提示", "数据导出成功！",
					JCMessageBox.MessageType.INFORMATION, 1);
		} else {
			box = JCMessageBox.createMessageBox(this.mainFrame, "提示", msg, JCMessageBox.MessageType.WARNING,
					1);
		}
		return box;
	}

	public JCMessageBox cxProcess() {
		JCMessageBox box = null;

		// When the xsg choice is selected, the search switches to the main frame's xsg table
		// frame, and that frame stays in this.frame for later searches.
		if (this.frame.getFrame().getGroup().getSelection().getActionCommand().equals("xsg"))
			this.frame = this.frame.getFrame().getXsgSbTableFrame();

		String value = this.frame.getCzinput().getText();
		// 如果value为空，则提示输入查询条件
		if (StringUtils.isBlank(value)) {
			// 收入类型是"姓名"
			if (this.frame.getSrlxCom().getSelectedIndex() == 0) {
				box = JCMessageBox.createInformationMessageBox(this.frame.getFrame(), "提示", "请输入姓名！");
			} else {
				box = JCMessageBox.createInformationMessageBox(this.frame.getFrame(), "提示", "请输入身份证号！");
			}

			return box;
		}

		// An empty page returns null, so no box is shown.
		List<XsgZrsdVo> xsgList = (List<XsgZrsdVo>) this.frame.getXsgPageTableData();
		if (xsgList.size() == 0) {
			return box;
		}

		// The page may have shrunk since the last search, so a stale cursor is reset to the start.
		if (this.xsgIndex >= xsgList.size()) {
			this.xsgIndex = 0;
		}
		boolean find = false;
		int times = 0;
		// 从上次位置开始循环查找，到末尾后回到开头
		for (int i = this.xsgIndex; i < xsgList.size(); i++) {
			// times caps the scan at one full lap. With 3 rows and xsgIndex 2, row 2 is checked,
			// the cursor becomes 3, i is set to -1 and the loop's i++ resumes at row 0; after rows
			// 0 and 1, the fourth pass breaks.
			times++;
			if (times > xsgList.size()) {
				break;
			}

			XsgZrsdVo vo = xsgList.get(i);
			// The cursor moves past each row as it is checked, so after a match the next search
			// begins at the following row.
			this.xsgIndex = i + 1;
			if (this.xsgIndex >= xsgList.size())
				i = -1;

			if (this.frame.getSrlxCom().getSelectedIndex() == 0) {
				// Matching is a substring test against the trimmed input, so a partial name also
				// matches.
				if (vo.getNsrmc().contains(value.trim())) {
					// locateRow receives the advanced cursor, i + 1, not the list index of the
					// match.
					this.frame.getXsgTable().locateRow(this.xsgIndex);
					// 如果当前记录ID除以20的余数在1-10之间，定位到顶部，否则定位到底部。
					if (vo.getId() % 20 != 0 && vo.getId() % 20 <= 10) {
						JScrollBar sBar = this.frame.getXsgTable().getScTable().getVerticalScrollBar();
						sBar.setValue(sBar.getMinimum());
					} else {
						// For example, id 25 gives 5 and scrolls to the top, while ids 37 and 40
						// give 17 and 0 and take this branch; the bottom scroll is queued to run
						// in a later event-queue pass.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JScrollBar sBar = frame.getXsgTable().getScTable().getVerticalScrollBar();
								sBar.updateUI();
								sBar.setVisible(true);
								sBar.setValue(sBar.getMaximum());
								sBar.repaint();
								frame.getXsgTable().repaint();

							}
						});
					}
					find = true;
					break;
				}
			} else {
				// Same steps as the name branch, but matched against the ID number.
				if (vo.getSfzmhm().contains(value.trim())) {
					this.frame.getXsgTable().locateRow(this.xsgIndex);
					// 如果当前记录ID除以20的余数在1-10之间，定位到顶部，否则定位到底部。
					if (vo.getId() % 20 != 0 && vo.getId() % 20 <= 10) {
						JScrollBar sBar = this.frame.getXsgTable().getScTable().getVerticalScrollBar();
						sBar.setValue(sBar.getMinimum());
					} else {
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {

								JScrollBar sBar = frame.getXsgTable().getScTable().getVerticalScrollBar();
								sBar.updateUI();
								sBar.setVisible(true);
								sBar.setValue(sBar.getMaximum());
								sBar.repaint();
								frame.getXsgTable().repaint();
							}
						});
					}
					find = true;
					break;
				}
			}
		}
		// 如果未找到,或者是已经没有更多记录了
		if (!find) {
			// times exceeds the size only after a full lap without a match.
			if (times > xsgList.size()) {
				box = JCMessageBox.createInformationMessageBox(this.frame.getFrame(), "提示",
						"未查询到限售股转让申报信息，请重新输入查询条件。");
			} else {
				xsgIndex = 0;
			}
		}

		return box;
	}

}
