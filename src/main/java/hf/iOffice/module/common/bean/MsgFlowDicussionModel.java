/*
 * Holds one discussion entry: the discussion and employee ids, a name, an approval text, the
 * content and a display date, all set by the constructor. Only name, content and date have
 * getters, and only the name can be changed.
 */
package hf.iOffice.module.common.bean;

import java.io.Serializable;

public class MsgFlowDicussionModel implements Serializable{
	private int discussionId;
	private int empId;
	private String name;
	private String approve;
	private String content;
	private String humanizationCDate;

	public MsgFlowDicussionModel(int discussionId, int empId, String name, String approve, String content, String humanizationCDate) {
		this.discussionId = discussionId;
		this.empId = empId;
		this.name = name;
		this.approve = approve;
		this.content = content;
		this.humanizationCDate = humanizationCDate;
	}

	public String getName() {
		return name;
	}


	public String getContent() {
		return content;
	}	public String getHumanizationCDate() {
		return humanizationCDate;
	}

	public void setName(String name) {
		this.name = name;
	}
}
