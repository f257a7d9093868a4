/*
 * Handles the table toolbar's action commands: it adds, edits, deletes or clears rows in the
 * frame's table and downloads the application template. actionPerformed matches the command string
 * and calls one operation. Add and edit open AddXsgSbxxDialog in mode 0 or 1. Delete and clear
 * change the list returned by the table's getData in place and then refresh the table. The
 * template download runs in two steps: doXzmb asks for a target file and starts a LoadingWorker,
 * and xz then copies a local template or downloads one and returns the message box that reports
 * the result.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.common.PropertiesConfigManager;
import com.mitetia.grsds.modules.excelMbDr.ExcelReaderUtil;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import javax.swing.filechooser.FileNameExtensionFilter;

public class XsgSbHeadButtonMgr implements ActionListener
{
	/**
	 * Owning frame; every operation reaches the table through
	 * frame.getXsgSbTableFrame().getXsgTable().
	 */
	private XsgSbxxFrame frame;
	private int type;
	/** 下载目标文件 */
	private JMFileDialog file;
	
	public XsgSbHeadButtonMgr(XsgSbxxFrame frame, int type)
	{
		this.frame = frame;
		this.type = type;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only these five commands are handled here; the import (DRSJ) and export (DCSJ) buttons
		// in XsgSbTableFrame are wired to XsgSbxxLrMgr instead.
		if (e.getActionCommand().equals("ADDROW"))
		{
			addRow();
		}
		else if (e.getActionCommand().equals("EDITROW"))
		{
			editRow();
		}
		else if (e.getActionCommand().equals("DELETEROW"))
		{
			deleteRow();
		}
		else if (e.getActionCommand().equals("CLEARALL"))
		{
			clearContent();
		}
		else if(e.getActionCommand().equals("XZMB"))
		{
			doXzmb();
		}
	}
	
	/**
	 * @title 添加一行
	 */
	public void addRow()
	{
		// Mode 0 with a null record opens the dialog for a new row, whereas editRow and the
		// table's double-click pass mode 1 with the selected row.
		new AddXsgSbxxDialog(frame,0,null).setVisible(true);
	}
	
	/**
	 * @title 编辑一行
	 */
	public void editRow()
	{
		// getSelectedRow returns -1 when nothing is selected, so the edit dialog opens only for a
		// real row.
		if (frame.getXsgSbTableFrame().getXsgTable().getTable().getSelectedRow() >= 0)
		{
			XsgZrsdVo vo = (XsgZrsdVo)frame.getXsgSbTableFrame().getXsgTable().getModel().getSelectedRowData();
			new AddXsgSbxxDialog(frame,1,vo).setVisible(true);
		}
		else
		{
			JCMessageBox.createInformationMessageBox(frame, "提示", "请先选择要编辑的数据。").open();
		}
	}
	
	/**
	 * @title 删除一行
	 */
	public void deleteRow()
	{
		List<XsgZrsdVo> list = (List<XsgZrsdVo>)frame.getXsgSbTableFrame().getXsgTable().getData();
		List<XsgZrsdVo> temp = (List<XsgZrsdVo>)frame.getXsgSbTableFrame().getXsgTable().getModel().getSelectedRowDatas();
		// Returns without any message when the selection is null or empty.
		if(temp == null || temp.isEmpty())
		{
			return ;
		}
		if(temp.size() == 0)
		{
			JCMessageBox.createInformationMessageBox(frame, "删除数据", "请选择要删除的数据。");
			return;
		}
		JCMessageBox box = JCMessageBox.createQuestionMessageBox(frame, "删除数据", 
				"确认删除当前选中的<font color='red'>&nbsp;&nbsp;"+temp.size()+"&nbsp;&nbsp;</font>条数据吗？");
		int option = box.open();
		if(option == JCMessageBox.YES)
		{
			// Each selected object is removed from the backing list by equality, and
			// list.remove(Object) drops the first equal element.
			for(int j = temp.size()-1;j >= 0; j--)
			{
				list.remove(temp.get(j));
			}
			// Renumbers the remaining rows from 1 in list order so the 序号 column stays contiguous;
			// for example, with ids 1 to 5 and rows 2 and 4 deleted, the three rows left become 1,
			// 2, 3.
			for(int n=1;n<=list.size();n++)
			{
				list.get(n-1).setId(n);
			}
			frame.getXsgSbTableFrame().getXsgTable().updateTableByManipule();
		}
	}
	
	/**
	 * @title 清空数据
	 */
	private void clearContent()
	{
		JCMessageBox box = null;
		// A null or empty data list means there is nothing to clear, so the user is only told so.
		if(frame.getXsgSbTableFrame().getXsgTable().getData() == null || 
				frame.getXsgSbTableFrame().getXsgTable().getData().size() <= 0)
		{
			JCMessageBox.createQuestionMessageBox(frame, "提示", "当前页面没有数据，不需要清空。").open();
		}
		else
		{
			box = JCMessageBox.createQuestionMessageBox(frame, "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
			int option = box.open();
			if(option == JCMessageBox.YES)
			{
				if(frame.getXsgSbTableFrame().getXsgTable().getData() != null && 
						frame.getXsgSbTableFrame().getXsgTable().getData().size() > 0)
				{
					// Empties the backing list and then resets the paged view with null page data;
					// unlike deleteRow, no renumbering is needed.
					frame.getXsgSbTableFrame().getXsgTable().getData().clear();
					frame.getXsgSbTableFrame().getXsgTable().setPageData(null);
				}
			}
		}
	}
	
	private void doXzmb()
	{
		// Kept in a field because xz runs later and reads the chosen target from it.
		file = new JMFileDialog();
		file.setFileFilter(new FileNameExtensionFilter("*.xls","xls"));
		file.setAcceptAllFileFilterUsed(false);
		file.setDialogTitle("下载申报信息模板");
		file.setFileName("限售股转让所得申报表"+DateUtil.format(Calendar.getInstance().getTime())+".xls");
		// Nothing happens unless the user confirms a target in the save dialog.
		if(file.saveDialog(frame))
		{
			// The worker gets this object and the name "xz"; xz builds the result message box.
			LoadingWorker loading = new LoadingWorker(frame,this,"xz");
			loading.setProcessInfo("正在下载申报信息模板,请稍候...");
			loading.execute();
		}
	}

	/**
	 * Writes the template to the chosen path, either by copying the local file at
	 * ExcelReaderUtil.XSGSBXXMB03 when it exists or by downloading from the URL in the xsgsbxxmb
	 * property.
	 */
	public JCMessageBox xz()
	{
		JCMessageBox box = null;
		boolean flag = false;
		File mbFile = new File(ExcelReaderUtil.XSGSBXXMB03);
		if(!mbFile.exists())
		{
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try
			{
				// In the download branch the target is the file picked in the dialog, not the
				// template path that was just found missing.
				mbFile = file.getSelectedFile();
				String xsgsbxxmbUrl = PropertiesConfigManager.getProperty("xsgsbxxmb", "");
				URL url = new URL(xsgsbxxmbUrl);
				bis = new BufferedInputStream(url.openStream());
				bos = new BufferedOutputStream(new BufferedOutputStream(new FileOutputStream(mbFile)));
				int len = -1;
				byte[] buf = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = bis.read(buf)) != -1)
				{
					bos.write(buf, 0, len);
					bos.flush();
				}
				bos.close();
				bis.close();
				flag = true;
			}
			catch (IOException e)
			{
				// Any IOException, including a MalformedURLException from the configured URL or a
				// failed connection, ends as the failure message and is not thrown on.
				flag = false;
				e.printStackTrace();
			}
			finally
			{
				// Closes the streams again here so they are released even when an exception
				// skipped the closes inside the try block.
				if(bos != null)
				{
					try
					{
						bos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				if(bis != null)
				{
					try
					{
						bis.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			// When the local template exists, the result is whatever FileUtil.copyFile returns for
			// the copy to the chosen path.
			flag = FileUtil.copyFile(ExcelReaderUtil.XSGSBXXMB03, file.getAbsolutePathName());
		}
		if(flag)
		{
			box = JCMessageBox.createInformationMessageBox(frame, "提示", "申报表模板下载成功！");
		}
		else
		{
			box = JCMessageBox.createErrorMessageBox(frame, "提示", "申报信息模板下载失败。");
		}
		return box;
	}
}
