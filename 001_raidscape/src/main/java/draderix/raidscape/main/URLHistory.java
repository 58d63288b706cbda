/*
 * Keeps a back-and-forward list of URL strings with a cursor index, which is -1 while the list is
 * empty.
 */
package draderix.raidscape.main;

import java.util.Vector;

class URLHistory {
	public URLHistory() {
		History = new Vector(10, 1);
		currentIndex = -1;
	}
	
	/**
	 * Counts the url as already present if it equals the current entry or either neighbour, and
	 * moves the cursor onto a matching neighbour; with [a,b,c] at index 1, adding c just moves to
	 * index 2.
	 */
	private boolean isEqualCurrentURL(String url) {
		if(currentIndex < 0) {
			return false;
		}
		if(History.elementAt(currentIndex).equals(url))
			return true;
		if(havePrevious() && History.elementAt(currentIndex - 1).equals(url)) {
			currentIndex--;
			return true;
		}
		if(haveNext() && History.elementAt(currentIndex + 1).equals(url)) {
			currentIndex++;
			return true;
		}
		return false;
	}
	
	public void addHistory(String url) {
		if(isEqualCurrentURL(url)) {
			return;
		}
		// Forward entries are kept after the new one: [a,b,c] at index 0 plus d gives [a,d,b,c] at
		// index 1.
		if(haveNext()) {
			History.insertElementAt(url, currentIndex + 1);
		} else {
			History.addElement(url);
		}
		currentIndex++;
	}
	
	public void clear() {
		currentIndex = -1;
		History.removeAllElements();
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public String getURLString() {
		if(currentIndex < 0) {
			return null;
		}
		// Pulls a cursor that is past the end back to the last entry.
		if(currentIndex >= History.size()) {
			currentIndex = History.size() - 1;
		}
		return (String)History.elementAt(currentIndex);
	}
	
	public boolean haveNext() {
		if (currentIndex < History.size() - 1) {
			return true;
		}
		return false;
	}
	
	public boolean havePrevious() {
		if (currentIndex > 0) {
			return true;
		}
		return false;
	}
	
	public String next() {
		currentIndex++;
		return getURLString();
	}
	
	public String previous() {
		currentIndex--;
		return getURLString();
	}
	
	public void setCurrentIndex(int newIndex) {
		currentIndex = newIndex;
	}
	
	public int size() {
		return History.size();
	}
	
	private int currentIndex = -1; //it means that no selection on the vector
	private Vector History = null;
}
