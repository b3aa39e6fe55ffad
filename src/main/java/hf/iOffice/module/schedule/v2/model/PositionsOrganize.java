/*
 * Serializable department record whose fields Gson fills from the JSON keys named in each
 * SerializedName annotation. parentId is typed Object, so Gson stores whatever JSON value appears
 * there without a fixed type. Only id, name, path, code, level and status can be read back through
 * getters.
 */
package hf.iOffice.module.schedule.v2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 部门实体类
 */
public class PositionsOrganize implements Serializable {

	/**
	 * Fixed at 1 so Java-serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**标识符*/
	@SerializedName("ID")
	private int id;
	/**编号*/
	@SerializedName("Code")
	private String code;
	/**名称*/
	@SerializedName("Name")
	private String name;
	/**完整名称*/
	@SerializedName("FullName")
	private String fullName;
	/**等级*/
	@SerializedName("Level")
	private int level;
	/**路径*/
	@SerializedName("Path")
	private String path;
	/**父级标识*/
	@SerializedName("ParentID")
	private Object parentId;
	/**岗位编制人数*/
	@SerializedName("EmployeeNumbers")
	private int employeeCount;
	/**有无子节点*/
	@SerializedName("HasChild")
	private boolean HasChild;
	/**类型标识*/
	@SerializedName("OrganizeCategoryID")
	private int organizeCategoryId;
	/**可用状态*/
	@SerializedName("Status")
	private boolean status;

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getCode() {
		return code;
	}

	public int getLevel() {
		return level;
	}

	public boolean isStatus() {
		return status;
	}
}
