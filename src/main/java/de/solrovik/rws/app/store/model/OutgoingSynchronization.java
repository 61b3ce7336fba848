/*
 * Holds one queued request as an ORMLite row: the request, its HTTP content, a timestamp and an
 * image path. The id is set by the database when the row is created, so it is null on an object
 * that has not been stored.
 */
package de.solrovik.rws.app.store.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A request saved while offline, sent once the network returns.
 */
public class OutgoingSynchronization {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String request;

	@DatabaseField
	private String httpContent;

	@DatabaseField
	private long timestamp;

	/**
	 * URL-encoded path of the first photo.
	 */
	@DatabaseField
	private String imagePath;

	/**
	 * ORMLite needs a no-argument constructor to build the objects it reads back from the table.
	 */
	public OutgoingSynchronization() {
	}

	public Integer getId() {
		return id;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getHttpContent() {
		return httpContent;
	}

	public void setHttpContent(String httpContent) {
		this.httpContent = httpContent;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
