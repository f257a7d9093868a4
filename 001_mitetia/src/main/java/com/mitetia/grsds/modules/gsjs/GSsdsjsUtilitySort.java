/*
 * Reorders calculated details so that those with a failing calculation mark come before those that
 * passed.
 */
package com.mitetia.grsds.modules.gsjs;

import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 明细排序
 */
public class GSsdsjsUtilitySort {

	/** 按计算标记排序(在原列表上，同类保持原顺序)：未通过的(标记非空且非0)在前，返回该列表 */
	public static List<GSmxjsVO> sortAllByJsbj(List<GSmxjsVO> mxvos) {
		Collections.sort(mxvos, new Comparator<GSmxjsVO>() {
			public int compare(GSmxjsVO o1, GSmxjsVO o2) {
				// Boolean.compare orders false before true, which is how details whose tg is false
				// end up first.
				return Boolean.compare(tg(o1), tg(o2));
			}
		});
		return mxvos;
	}

	private static boolean tg(GSmxjsVO mxvo) {
		return StringUtils.isBlank(mxvo.getJsbj()) || "0".equals(mxvo.getJsbj());
	}
}
