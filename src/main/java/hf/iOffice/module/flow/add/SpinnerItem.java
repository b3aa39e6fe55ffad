package hf.iOffice.module.flow.add;

/**
 * A spinner row: the id sent to the server and the name shown (ArrayAdapter shows toString()).
 */
public class SpinnerItem {
	public String id;
	public String name;

	public SpinnerItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
