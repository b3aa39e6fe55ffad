/*
 * Menu group ids for task actions; BpmActivity turns a group id back into an ActionType by
 * indexing values(), which works because each value equals its ordinal.
 */
package hf.iOffice.module.bpm;

public enum ActionType {
	ActionOthers(0), ActionTypeMan(1), ActionTypeAddSign(2), ActionTypeComSign(3);

	private int m_value;

	ActionType(int v) {
		m_value = v;
	}

	public int getValue() {
		return m_value;
	}
}
