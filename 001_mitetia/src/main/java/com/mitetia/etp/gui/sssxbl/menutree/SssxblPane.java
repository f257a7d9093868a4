/*
 * Panel with two buttons that open the financial-report submission dialog and the
 * submission-status query frame, above a split view of a category tree and a function table. Each
 * time the panel is shown, loadTree rebuilds the tree from the service's category list. Selecting
 * a tree node queries the functions for that node's category code and puts them in the table. The
 * tree and the table are shared between the tree listener and loadTree, and loadTree clears the
 * table whenever it rebuilds the tree.
 */
package com.mitetia.etp.gui.sssxbl.menutree;

import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.EtpMgr;
import com.mitetia.etp.gui.EtpPane;
import com.mitetia.etp.gui.sbjn.SbfrontDialog;
import com.mitetia.etp.gui.sbjnqkcx.CwbbbsqkcxFrame;
import com.mitetia.etp.gui.widget.JMNorTable;
import com.mitetia.etp.gui.widget.RowCenterRenderer;

import craky.componentc.JCButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 涉税事项办理：财务报表报送及其报送情况查询，税收事项分类树(本地的分类与功能，每次显示时重读)与所选分类下的功能
 */
public class SssxblPane extends EtpPane {

	private static final long serialVersionUID = 1L;

	private JTree tree = new JTree(new DefaultMutableTreeNode("涉税事项"));

	private JMNorTable gnTable = new JMNorTable();

	public SssxblPane(final EtpApp etpApp, EtpMgr mgr) {
		super(etpApp, mgr);
		setName("sssxbl");
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
		buttons.setOpaque(false);
		JCButton sb = new JCButton("财务报表报送");
		sb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SbfrontDialog(etpApp).setVisible(true);
			}
		});
		buttons.add(sb);
		JCButton cx = new JCButton("财务报表报送情况查询");
		cx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new CwbbbsqkcxFrame(etpApp).setVisible(true);
			}
		});
		buttons.add(cx);
		// Each column reads its row object through getId, getGlbm or getGnmc. The table starts
		// with an empty list, so it has zero rows until a category is selected.
		gnTable.setTableModel(new String[] { "序号", "功能编码", "功能名称" },
				new Class<?>[] { RowCenterRenderer.class, RowCenterRenderer.class, RowCenterRenderer.class },
				new String[] { "getId", "getGlbm", "getGnmc" }, new ArrayList<Object>());
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object node = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
				// The root holds a plain String, not an SssxVo, so selecting the root empties the
				// table instead of running a query.
				gnTable.setPageData(node instanceof SssxVo
						? SpringBeanManager.sssxblService.queryNsrzhYwgnmkdyByFlbm(((SssxVo) node).getFlbm()) : new ArrayList<Object>());
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), gnTable);
		split.setDividerLocation(280);
		add(buttons, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		// Reloading on every componentShown lets changes to the local categories appear the next
		// time the panel is shown. Until the first show, the tree holds only its root.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				loadTree();
			}
		});
	}

	/** 按上级分类编码把分类列表(先序)接成树 */
	private void loadTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("涉税事项");
		Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
		for (SssxVo vo : SpringBeanManager.sssxblService.querySssxblTree()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(vo) {
				private static final long serialVersionUID = 1L;

				@Override
				public String toString() {
					return ((SssxVo) getUserObject()).getFlmc();
				}
			};
			// A parent is found only if it appeared earlier in the list, so parents must come
			// before their children. A node whose parent code is unknown or not yet seen goes
			// directly under the root.
			DefaultMutableTreeNode parent = nodes.get(vo.getSjflbh());
			(parent == null ? root : parent).add(node);
			nodes.put(vo.getFlbm(), node);
		}
		tree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so the loop also reaches and expands the rows revealed
		// by earlier expansions, leaving the whole tree open.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		// The new model drops the previous selection without firing the listener, so the table is
		// cleared here to match.
		gnTable.setPageData(new ArrayList<Object>());
	}
}
