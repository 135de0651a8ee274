/*
 * Read-only holder of a messaging product string and MessagesItem and ContactsItem lists; the
 * getters return the lists themselves.
 */
package com.tellenex.nutshellwhatsapp.model.api_response;

import java.util.List;

public class WAResponse {

	private String messaging_product;
	private List<MessagesItem> messages;
	private List<ContactsItem> contacts;

	public String getMessagingProduct() {
		return messaging_product;
	}

	public List<MessagesItem> getMessages() {
		return messages;
	}

	public List<ContactsItem> getContacts() {
		return contacts;
	}
}
