/*
 * Describes one photo of a hunting report target. The file metadata and flags come from JSON via
 * the @Key names, while the image bytes have no @Key and are supplied through setImage. ORMLite
 * stores every field, keeping the bytes as a blob and the target as a foreign key that is loaded
 * again when the photo is read.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Photo {
	@DatabaseField(columnName = "hunting_report_target_id", foreign = true, foreignAutoRefresh = true)
	public HuntingReportTarget huntingReportTarget;

	@Key("preview")
	@DatabaseField
	private Boolean preview;

	@Key("trophy")
	@DatabaseField
	private Boolean trophy;

	@Key("highlight")
	@DatabaseField
	private Boolean highlight;

	/**
	 * Stored as a BYTE_ARRAY column; setImage and getImage pass the same array reference, so later
	 * changes to that array show up in this object.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] image;

	@Key("photo_file_name")
	@DatabaseField
	private String photoFileName;

	@Key("photo_file_size")
	@DatabaseField
	private Integer photoFileSize;

	@Key("photo_updated_at")
	@DatabaseField
	private String photoUpdatedAt;

	@Key("photo_content_type")
	@DatabaseField
	private String photoContentType;

	@Key("id")
	@DatabaseField(id = true, index = true, generatedId = false)
	private Integer id;

	/**
	 * @return the id
	 */
	public int getId() {
		// Unboxes the Integer id, so calling this while no id is set throws a
		// NullPointerException.
		return id;
	}

	/**
	 * @return the trophy
	 */
	public Boolean isTrophy() {
		return trophy;
	}

	/**
	 * @return the highlight
	 */
	public Boolean isHighlight() {
		return highlight;
	}

	/**
	 * @return the preview
	 */
	public Boolean isPreview() {
		return preview;
	}

	/**
	 * @return the photoFileName
	 */
	public String getPhotoFileName() {
		return photoFileName;
	}

	/**
	 * @return the photoContentType
	 */
	public String getPhotoContentType() {
		return photoContentType;
	}

	/**
	 * @return the photoFileSize
	 */
	public Integer getPhotoFileSize() {
		return photoFileSize;
	}

	/**
	 * @return the photoUpdatedAt
	 */
	public String getPhotoUpdatedAt() {
		return photoUpdatedAt;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(byte[] image) {
		this.image = image;
	}

	/**
	 * @return the image
	 */
	public byte[] getImage() {
		return image;
	}

	/**
	 * @return the huntingReportTarget
	 */
	public HuntingReportTarget getHuntingReportTarget() {
		return huntingReportTarget;
	}

	public void setHuntingReportTarget(HuntingReportTarget huntingReportTarget) {
		this.huntingReportTarget = huntingReportTarget;
	}
}
