/*
 * Turns a Contact into a RealmContact for storage, reusing the object when it already is one, and
 * hands stored contacts back unchanged because RealmContact itself serves as the Contact.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmContact;
import de.fenvovex.spectre.thankslocals.entities.Contact;

import io.realm.Realm;

class ContactTransformator
        implements Transformator<Contact, RealmContact> {
	
	static final ContactTransformator INSTANCE = new ContactTransformator();
	
	@Override
	public Contact fromRealm(Realm realm, RealmContact entity) {
		
		return entity;
	}
	
	@Override
	public RealmContact toRealm(Realm realm, Contact entity) {
		if (entity instanceof RealmContact) {
			return (RealmContact) entity;
		} else {
			// createObject adds a managed row at once, so this must run inside a Realm write
			// transaction; the four fields are then written onto that row.
			RealmContact realmContact = realm.createObject(RealmContact.class);
			
			realmContact.setEmail(entity.getEmail());
			realmContact.setPerson(entity.getPerson());
			realmContact.setTelephone(entity.getTelephone());
			realmContact.setWeb(entity.getWeb());
			
			return realmContact;
		}
	}
}
