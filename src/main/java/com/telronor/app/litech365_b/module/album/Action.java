/*
 * Holds the intent action strings used to start the album pickers.
 */
package com.telronor.app.litech365_b.module.album;

public class Action {
	public Action() {
	}

	public static final String ACTION_PICK = "com.telronor.app.litech365_b.ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "com.telronor.app.litech365_b.ACTION_MULTIPLE_PICK";
}
