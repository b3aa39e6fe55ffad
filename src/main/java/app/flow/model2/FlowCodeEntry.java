/*
 * Plain holder for one coded entry: an id, name, code, sequence, value and remark, set once by the
 * constructor. The fields are also public, so they can be changed directly.
 */
package app.flow.model2;

public class FlowCodeEntry {
	public int id;
	public String name;
	public String code;
	public int sequence;
	public String value;
	public String remark;
	
	public FlowCodeEntry(int id, String name, String code, int sequence, String value, String remark) {
		super();
		this.id = id;
		this.name = name;
		this.code = code;
		this.sequence = sequence;
		this.value = value;
		this.remark = remark;
	}

	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public int getSequence() {
		return sequence;
	}

	public String getRemark() {
		return remark;
	}
	
	

}
