/*
 * Read-only holder of input and wa_id, with no setters.
 */
package com.tellenex.nutshellwhatsapp.model.api_response;

public class ContactsItem {

	private String input;
	private String wa_id;

	public String getInput() {
		return input;
	}

	public String getWaId() {
		return wa_id;
	}
}
