/*
 * Shows submitted-detail columns with the same SbTableFrame.SbmxRowRenderer behaviour, only
 * passing the column through.
 */
package com.mitetia.grsds.ui.tjcx;

import com.mitetia.grsds.ui.sbxx.SbTableFrame;

import javax.swing.table.TableColumn;

/**
 * 已申报明细(GSmxjsVO)各列的显示，同申报数据准备界面主表的显示
 */
public class SbmxRowRenderer extends SbTableFrame.SbmxRowRenderer {

	public SbmxRowRenderer(TableColumn tc) {
		super(tc);
	}
}
