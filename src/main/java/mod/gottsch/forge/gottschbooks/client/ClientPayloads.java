package mod.gottsch.forge.gottschbooks.client;

import mod.gottsch.forge.gottschbooks.api.client.GottschBooksClient;
import mod.gottsch.forge.gottschbooks.core.network.OpenBookPayload;

/**
 * Client-side handling of the books' network messages.
 */
public final class ClientPayloads {

	private ClientPayloads() {}

	/**
	 * Open the named book, at the named entry when one is given.
	 */
	public static void open(OpenBookPayload payload) {
		// An empty entry opens the book without a target entry.
		if (payload.entry().isEmpty()) {
			GottschBooksClient.open(payload.book());
		} else {
			GottschBooksClient.open(payload.book(), payload.entry());
		}
	}
}
