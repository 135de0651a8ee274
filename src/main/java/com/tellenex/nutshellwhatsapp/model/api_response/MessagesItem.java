/*
 * Read-only holder of a single id string, with no setter.
 */
package com.tellenex.nutshellwhatsapp.model.api_response;

public class MessagesItem {

	private String id;

	public String getId() {
		return id;
	}
}
