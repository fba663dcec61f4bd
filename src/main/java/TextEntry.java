// Data container for one text entry box: its id, caption, value
// and whether the user has entered data into it.
public class TextEntry {
	public String id;
	public String caption;
	public String value;
	/**
	 * Set by TripleTextEntry only when its panel is required. True while the field holds text.
	 */
	public boolean dataEntered;
}
