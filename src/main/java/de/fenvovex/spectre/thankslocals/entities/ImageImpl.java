/*
 * Mutable image link built on LinkImpl that adds width and height; unknown JSON properties are
 * ignored on read.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageImpl extends LinkImpl implements Image {

	private long height;
	private long width;

	public ImageImpl() {
		this.width = 0;
		this.height = 0;
	}

	/**
	 * Copies every Image field, including the inherited href, rel, title and type, through the
	 * LinkImpl setters.
	 */
	public ImageImpl(Image image) {
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.setHref(image.getHref());
		this.setRel(image.getRel());
		this.setTitle(image.getTitle());
		this.setType(image.getType());
	}

	/**
	 * Title and type stay at whatever LinkImpl leaves them by default.
	 */
	public ImageImpl(String href, String rel, long width, long height) {
		this.width = width;
		this.height = height;
		this.setHref(href);
		this.setRel(rel);
	}

	/**
	 * For Image arguments, the LinkImpl comparison must hold and width and height must match
	 * exactly; any other argument gets the LinkImpl comparison alone.
	 */
	public boolean equals(Object object) {
		if(object instanceof Image) {
			return super.equals(object)
					&& this.width == ((Image)object).getWidth()
					&& this.height == ((Image)object).getHeight();
		}
		
		return super.equals(object);
	}

	public long getHeight() {
		return height;
	}

	public long getWidth() {
		return width;
	}

	public void setHeight(long height) {
		this.height = height;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	public String toString() {
		return super.toString() + ", width:" + width + ", height:" + height;
	}

}
