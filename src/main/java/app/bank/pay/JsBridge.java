package app.bank.pay;

/**
 * it is for WebViewFragment;
 * 
 */
class JsBridge {

	/**
	 * Declares no methods, and the fragment argument is not stored.
	 */
	JsBridge(WebViewFragment f) {
		super();
	}

}
