/*
 * Plain holder pairing a long timestamp with a text label and an int kind; the two-argument
 * constructor leaves kind at 0.
 */
package app.data;

/**
 * 带标签的时间戳
 */
public class LabeledTimestamp {

	public long timestamp;
	public String label;
	public int kind;

	public LabeledTimestamp(long timestamp, String label) {
		this.timestamp = timestamp;
		this.label = label;
	}

	public LabeledTimestamp(int kind, long timestamp, String label) {
		this.timestamp = timestamp;
		this.label = label;
		this.kind = kind;
	}
}
