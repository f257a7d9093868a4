/*
 * Collects the target declaration form from two radio buttons and an Excel path, then on NEXT
 * opens the workbook with Apache POI and hands its first sheet and a form type (0 domestic, 1
 * foreign) to the next dialog. Paths ending in .xlsx, in any letter case, go through XSSFWorkbook
 * to Xzldr07Dialog, and every other path goes through HSSFWorkbook to XzldrDialog. The dialog is
 * modal and shown at the end of its constructor, so constructing it blocks the caller until it is
 * disposed.
 */
package com.mitetia.grsds.ui.sbxx.xzldr;

import com.mitetia.grsds.ui.sbxx.SbxxFrame;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMFileDialog;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCRadioButton;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 非标准Excel导入的第一步：选择导入到国内或外籍人员申报表、选择Excel文件(.xls或.xlsx)，下一步以其第一个工作表设置列对照
 */
public class XzlsjyDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = -3512290946711440436L;

	/**
	 * Owner frame, kept so it can be passed to the next dialog after this one is disposed.
	 */
	private SbxxFrame frame;

	private JCRadioButton gnRadio, gwRadio;

	private JCTextField fileField;

	/**
	 * Created once per dialog and reconfigured on every BROWSE click before it is opened.
	 */
	private JMFileDialog fileDialog = new JMFileDialog();

	public XzlsjyDialog(SbxxFrame frame) {
		super(frame);
		this.frame = frame;
		setTitle("非标准Excel导入");
		setModal(true);
		setBounds(450, 200, 500, 200);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		((JPanel) getContentPane()).setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().setLayout(new BorderLayout());
		JPanel center = new JPanel(new GridLayout(2, 1));
		JPanel row1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row1.add(label("导入到："));
		gnRadio = new JCRadioButton("国内人员申报");
		// Domestic is preselected, and the ButtonGroup below keeps the two choices exclusive.
		gnRadio.setSelected(true);
		gwRadio = new JCRadioButton("外籍人员申报");
		ButtonGroup group = new ButtonGroup();
		group.add(gnRadio);
		group.add(gwRadio);
		row1.add(gnRadio);
		row1.add(gwRadio);
		center.add(row1);
		JPanel row2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row2.add(label("数据文件："));
		fileField = new JCTextField();
		fileField.setPreferredSize(new Dimension(280, 27));
		row2.add(fileField);
		row2.add(button("浏览", "BROWSE"));
		center.add(row2);
		getContentPane().add(center, BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(button("下一步", "NEXT"));
		south.add(button("取消", "CANCEL"));
		getContentPane().add(south, BorderLayout.SOUTH);
		setVisible(true);
	}

	private JCLabel label(String text) {
		JCLabel label = new JCLabel(text);
		label.setPreferredSize(new Dimension(70, 27));
		return label;
	}

	private JMButton button(String text, String cmd) {
		JMButton button = new JMButton(text);
		button.setActionCommand(cmd);
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(60, 27));
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("BROWSE".equals(e.getActionCommand())) {
			fileDialog.setDialogTitle("选择要导入的Excel文件");
			fileDialog.setFileFilter(new FileNameExtensionFilter("excel文件", "xls", "xlsx"));
			fileDialog.setAcceptAllFileFilterUsed(false);
			// Only a confirmed choice replaces the path; the text field can also be typed into
			// directly, so NEXT does not depend on this filter.
			if (fileDialog.openDialog(this)) {
				fileField.setText(fileDialog.getAbsolutePathName());
			}
		} else if ("NEXT".equals(e.getActionCommand())) {
			// Blank or whitespace-only input is trimmed to empty and stops here with a prompt.
			String file = StringUtils.trimToEmpty(fileField.getText());
			if (file.length() == 0) {
				JCMessageBox.createInformationMessageBox(this, "提示", "请选择要导入的Excel文件。").open();
				return;
			}
			int type = gwRadio.isSelected() ? 1 : 0;
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				if (file.toLowerCase().endsWith(".xlsx")) {
					XSSFWorkbook workbook = new XSSFWorkbook(in);
					// The stream is closed once the workbook is built and before the next dialog
					// opens, since that dialog receives only the sheet.
					in.close();
					dispose();
					new Xzldr07Dialog(frame, workbook.getSheetAt(0), type);
				} else {
					HSSFWorkbook workbook = new HSSFWorkbook(in);
					in.close();
					dispose();
					new XzldrDialog(frame, workbook.getSheetAt(0), type);
				}
			} catch (Exception ex) {
				// A failure while opening or parsing leaves this dialog open for another try; the
				// stream is closed if it was created.
				if (in != null) {
					try {
						in.close();
					} catch (Exception ignore) {
					}
				}
				JCMessageBox.createErrorMessageBox(this, "错误", "读取Excel文件失败：" + ex.getMessage()).open();
			}
		} else if ("CANCEL".equals(e.getActionCommand())) {
			dispose();
		}
	}
}
