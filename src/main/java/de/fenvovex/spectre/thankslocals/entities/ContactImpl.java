/*
 * Mutable Contact with empty-string defaults, compared field by field against any Contact
 * implementation, and skipping unknown JSON properties.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactImpl implements Contact {
	private String email = "";
	private String telephone = "";
	private String web = "";
	private String person = "";

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object o) {
		// Compares all four fields through CompareUtil.compareNullable, so a null field here
		// matches only a null on the other side.
		if(o instanceof Contact) {
			return CompareUtil.compareNullable(email, ((Contact) o).getEmail())
			&& CompareUtil.compareNullable(telephone, ((Contact) o).getTelephone())
			&& CompareUtil.compareNullable(web, ((Contact) o).getWeb())
			&& CompareUtil.compareNullable(person, ((Contact) o).getPerson());
		}
		else {
			// Objects that are not a Contact fall back to identity comparison.
			return super.equals(o);
		}
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public String getPerson() {
		return person;
	}

	@Override
	public String getTelephone() {
		return telephone;
	}

	@Override
	public String getWeb() {
		return web;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal ContactImpl instances hash
		// alike. Null fields are allowed.
		return Objects.hash(email, telephone, web, person);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	@Override
	public String toString() {
		// The person value is appended without a label.
		return "email:" + email + ", telephone:" + telephone + ", web:" + web + ", " + person;
	}
}
