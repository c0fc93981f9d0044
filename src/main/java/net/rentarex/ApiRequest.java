package net.rentarex;

/** A GET request to a URL. */
public class ApiRequest {
	/**
	 * BaseService opens this string as given, with no encoding added.
	 */
	private final String url;

	public ApiRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
