/*
 * Checked exception, built with or without a message.
 */
package draderix.raidscape.main;

class InvalidTreeNodeException extends Exception {

	public InvalidTreeNodeException() {
		super();
	}

	public InvalidTreeNodeException(String message) {
		super(message);
	}
}
