/*
 * Extends a BranchDepEmpList row with two pieces of per-item state: an indent level, 0 by default,
 * and an expanded flag, false by default. Its getBranchDepEmpList runs the parent's query with the
 * same whereStr and copies every field of each result into a new BranchDepItem, keeping the order.
 */
package com.valdavo.m2.db.sqlite.model;

import android.content.Context;

public class BranchDepItem extends BranchDepEmpList {
	private static final long serialVersionUID = 1L;
	private int indent = 0;
	public int getIndent() {
		return indent;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	private boolean expanded = false;

	public BranchDepItem(int id, int branchID, int typeID, int isActive, int contactCount, long contactDate,
			String objCode, String objID, String objName, String parentID, String pyName, String sortCode) {
		super(id, branchID, typeID, isActive, contactCount, contactDate, objCode, objID, objName, parentID, pyName,
				sortCode);
	}

	public static BranchDepItem[] getBranchDepEmpList(Context context, String whereStr) {

		BranchDepEmpList[] lists = BranchDepEmpList.getBranchDepEmpList(context, whereStr);
		// One item per parent row; an empty result or a failed query gives an empty array.
		BranchDepItem[] items = new BranchDepItem[lists.length];
		for (int i = 0; i < lists.length; i++) {
			BranchDepEmpList l = lists[i];
			BranchDepItem item = new BranchDepItem(l.getId(), l.getBranchID(), l.getTypeID(), l.getIsActive(),
					l.getContactCount(), l.getContactDate(), l.getObjCode(), l.getObjID(), l.getObjName(),
					l.getParentID(), l.getPyName(), l.getSortCode());
			items[i] = item;
		}
		return items;
	}


}
