/*
 * Link parsed from JSON by Jackson, compared by value against any other Link such as the
 * Realm-backed one, and printed with all four fields.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkImpl implements Link {

	private String href;
	private String rel;
	private String title;
	private String type;

	/**
	 * All four fields must match, two nulls counting as equal, against any Link implementation.
	 */
	public boolean equals(Object object) {
		// A null or non-Link object fails this test and reaches super.equals, which compares
		// identity and so returns false.
		if (object instanceof Link) {
			return CompareUtil.compareNullable(href, ((Link) object).getHref())
					&& CompareUtil.compareNullable(rel, ((Link) object).getRel())
					&& CompareUtil.compareNullable(title, ((Link) object).getTitle())
					&& CompareUtil.compareNullable(type, ((Link) object).getType());
		}

		return super.equals(object);
	}

	public String getHref() {
		return href;
	}

	public String getRel() {
		return rel;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String toString() {
		// A null field is printed as the text null.
		return "href: " + href + ", rel: " + rel + ", title: " + title + ", type: " + type;
	}

}
