/*
 * Lists people who are either phone contacts, looked up by id, or users, and draws a face and name
 * for each row. The public constructor merges contact ids and users into one list of Person
 * entries, contacts first. That list is both the adapter's backing list and the one getView reads.
 * Only contact entries get a face, a name and email lines. addContact and removeContact change the
 * list later, and setColor tints every row's background from then on.
 */
package co.oblatia.lifestyle.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.views.FaceView;

import java.util.ArrayList;
import java.util.List;

public class FacesListAdapter extends ArrayAdapter<FacesListAdapter.Person> implements Filterable {

  public static final String TAG = "FacesListAdapter";


  private ContactImageLoader contactImageLoader;

  private int layoutResId;
  private Context ctx;
  private ArrayList<Person> list;

  public FacesListAdapter(Context ctx, int layoutResId, ArrayList<Long> contactIds, List<User> users) {
    // Either argument may be null, and the result then holds only the other kind of entry.
    this(ctx, layoutResId, generateList(contactIds, users));
  }

  private FacesListAdapter(Context ctx, int layoutResId, ArrayList<Person> people) {
    super(ctx, layoutResId, people);
    this.layoutResId = layoutResId;
    this.ctx = ctx;
    // list is the same object given to the ArrayAdapter super constructor, so a change made
    // through either is seen by both.
    this.list = people;
    contactImageLoader = new ContactImageLoader(ctx);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;

    if(row == null) {
      LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
      row = inflater.inflate(layoutResId, parent, false);
    }

    // color stays null until setColor is called, so until then rows keep the background from their
    // layout.
    if(color != null)
      row.setBackgroundColor(color);

    FaceView faceView = (FaceView) row.findViewById(R.id.faceView);
    // The face is cleared and set to grey before binding, since a recycled row may still carry the
    // previous person's face.
    faceView.clear();
    faceView.setColor(ContextCompat.getColor(ctx, R.color.grey));

    Person person = list.get(position);

    /* Only contacts are rendered; users are left blank */
    if(person.user == null) {
      // Each row bind creates a ContactProvider and looks the contact up by id. An id with no
      // contact leaves the row with the cleared grey face.
      ContactProvider contactProvider = new ContactProvider(ctx);
      ContactProvider.PhoneContact contact = contactProvider.getContactById(person.contactId);
      if(contact != null) {
        faceView.setContact(contact);
        ContactListItem contactListItem = new ContactListItem(contact);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText(contactListItem.contact.name);

        TextView textView = (TextView) row.findViewById(R.id.text);
        // Each email address goes on its own line.
        textView.setText(TextUtils.join("\n", contactListItem.contact.emails));

      }
    }

    return row;
  }

  public ContactProvider.PhoneContact getContact(int pos) {
    // Returns null for user entries, which have no contactId, and also when the lookup finds no
    // contact.
    Person person = getItem(pos);

    if(person.contactId != null) {
      ContactProvider contactProvider = new ContactProvider(ctx);
      return contactProvider.getContactById(person.contactId);
    }

    return null;
  }


  public void addContact(ContactProvider.PhoneContact contact) {
    if(contact != null) {
      Person p = new Person();
      p.contactId = contact.id;
      // Appends straight to the backing list without notifying, so the new row appears at the next
      // notifyDataSetChanged.
      list.add(p);
    }
  }

  public void removeContact(ContactProvider.PhoneContact contact) {
    for(int i = 0; i < list.size(); i++) {
      if(contact.id == list.get(i).contactId) {
        // ArrayAdapter.remove takes the entry out of the same list and notifies. Only the first
        // matching entry is removed.
        remove(list.get(i));
        break;
      }
    }
  }

  /**
   * Null means no background colour has been set.
   */
  private Integer color;
  public void setColor(int color) { this.color = color; }

  /**
   * Contacts come before users: ids [5, 7] and one user u give Person(5), Person(7), Person(u). A
   * null list adds nothing, and if both are null the result is empty.
   */
  static ArrayList<Person> generateList(ArrayList<Long> contactIds, List<User> users){
    ArrayList<Person> list = new ArrayList<>();
    if(contactIds != null)
      for(Long id : contactIds){
        Person p = new Person();
        p.contactId = id;
        list.add(p);
      }

    if(users != null)
      for(User user : users){
        Person p = new Person();
        p.user = user;
        list.add(p);
      }

    return list;
  }

  /**
   * Each entry sets exactly one field: contactId for a contact, or user for a user.
   */
  public static class Person {
    public Long contactId;
    public User user;
  }
}
