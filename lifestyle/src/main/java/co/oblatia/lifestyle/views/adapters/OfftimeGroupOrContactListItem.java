/*
 * Serializable list entry that holds either a wrapped contact or a group of contact ids, and
 * reports which of the two it is.
 */
package co.oblatia.lifestyle.views.adapters;

import co.oblatia.lifestyle.core.contact.ContactProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class OfftimeGroupOrContactListItem implements Serializable {

  /**
   * Fixed so that serialized items keep matching this class.
   */
  private static final long serialVersionUID = -2344117862897658753L;

  ArrayList<Long> groupIds;
  ContactListItem contactListItem;

  /* objects can either be groups or contacts.
       if |this.contactListItem != null|, it is a contact, else it is a group.
       a group has list of ids */

  public OfftimeGroupOrContactListItem(ContactProvider.PhoneContact contact) {
    this.contactListItem = new ContactListItem(contact);
  }

  /**
   * A null id list still makes this entry a group, and getGroup then returns null.
   */
  public OfftimeGroupOrContactListItem(ArrayList<Long> groupIds){
    this.groupIds = groupIds;
  }

  public boolean isContact() {return contactListItem != null; }

  public boolean isGroup() { return !isContact(); }

  public ContactListItem getContact() {return contactListItem;}

  public ArrayList<Long> getGroup() {return groupIds; }

}
