package Rong.Yi.RongXK;

/**
 * Stand-in for the app's own string decoder. The app hides some of its texts (site name,
 * contacts, a config name) behind this class; they are not decoded here, and every method
 * returns "" whatever it is given.
 */
public final class Crypto {

	public Crypto(String key) {
	}

	public final String decrypt(String text) {
		return "";
	}

	public final String decode(String text) {
		return "";
	}

	public final String getText(String text) {
		return "";
	}
}
