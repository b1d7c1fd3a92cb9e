/*
 * Persists contact details as four string columns and implements Contact, comparing by value with
 * any other Contact and printing a short summary.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.Contact;

import io.realm.RealmObject;

import static de.fenvovex.spectre.thankslocals.entities.CompareUtil.compareNullable;

public class RealmContact extends RealmObject implements Contact {
    /**
     * All four fields stay null until their setters are called.
     */
    private String email, telephone, web, person;

    /**
     * All four fields take part, each via compareNullable, and the chain ends at the first
     * differing pair. The other object may be any Contact implementation, while non-Contact
     * arguments use the RealmObject comparison.
     */
    public boolean equals(Object object) {
        if(object instanceof Contact) {
            Contact other = (Contact)object;
            return compareNullable(this.getEmail(), other.getEmail()) &&
                    compareNullable(this.getTelephone(), other.getTelephone()) &&
                    compareNullable(this.getWeb(), other.getWeb()) &&
                    compareNullable(this.getPerson(), other.getPerson());
        } else {
            return super.equals(object);
        }
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getTelephone() {
        return this.telephone;
    }

    @Override
    public String getWeb() {
        return this.web;
    }

    @Override
    public String getPerson() {
        return this.person;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    @Override
    public String toString() {
        // The person value is appended without a label, after the last comma.
        return "email:" + this.getEmail() + ", telephone:" + this.getTelephone() + ", web:" + this.getWeb() + ", " + this.getPerson();
    }
}
