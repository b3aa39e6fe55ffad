/*
 * Plain value holder for one address-book entry: an id, a parent id, a name, a phone number and an
 * optional department name. Each value is set once by a constructor and read through getters;
 * there are no setters.
 */
package com.valdavo.m2.db.sqlite.model;

public class AddrBookFrequentlyItem {
	private String mName;
	private String mPhoneNumber;
	private int mParentId;
	private String depName;
	public String getDepName() {
		return depName;
	}
	private int mId;

	public AddrBookFrequentlyItem(int id, int parentId, String name, String phone_number,String depName) {
		super();
		this.mId = id;
		this.mName = name;
		this.mPhoneNumber = phone_number;
		this.mParentId = parentId;
		this.depName=depName;
	}

	/**
	 * Leaves depName unset, so getDepName returns null for entries built with this constructor.
	 */
	public AddrBookFrequentlyItem(int id, int parentId, String name, String phone_number) {
		super();
		this.mId = id;
		this.mName = name;
		this.mPhoneNumber = phone_number;
		this.mParentId = parentId;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getParentId() {
		return mParentId;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}
}
