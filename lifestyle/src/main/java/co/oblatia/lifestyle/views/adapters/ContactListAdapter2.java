/*
 * Shows a filterable, checkable list of contacts, each with a photo, a name and a marker; checked
 * and unchecked rows share a white background and differ only by the marker icon. A copy of all
 * contacts and the caller's A-Z index map are kept. Searching matches the text at the start of a
 * contact's first or second word and builds a fresh index of two-character keys over the matches,
 * and publishResults swaps the matches in. deselectAll unchecks every contact, visible or not.
 */
package co.oblatia.lifestyle.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Array adapter for a contact list item
 */
public class ContactListAdapter2 extends ArrayAdapter<ContactListItem> implements Filterable {

    public static final String TAG = "ContactListAdapter2";

    private int layoutResourceId;
    private List<ContactListItem> visibleContacts;
    /**
     * Copy taken at construction; clear() in publishResults empties the list given to super, so
     * searches and deselectAll read this copy.
     */
    private List<ContactListItem> allContacts;
    private ContactImageLoader contactImageLoader;
    private Filter filter;
    private Context ctx;

    /**
     * The caller's index map, restored whenever the search text is empty.
     */
    private Map<String, Integer> azIndexer_original;
    private Map<String, Integer> azIndexer;

    private String[] sections;

    /**
     * ctx must be an Activity, since getView casts it to one to get the inflater.
     */
    public ContactListAdapter2(Context context, int layoutResourceId, List<ContactListItem> contacts, Map<String, Integer> azIndexer){

        super(context, layoutResourceId, contacts);

        this.layoutResourceId = layoutResourceId;
        this.ctx = context;
        this.visibleContacts = contacts;
        this.allContacts = new ArrayList<ContactListItem>(contacts);
        contactImageLoader = new ContactImageLoader(context);
        azIndexer_original = azIndexer;
        this.azIndexer = azIndexer;

        buildIndexScroll();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ContactListItem item = visibleContacts.get(position);

        // Inflates only when there is no recycled row; all fields below are reset so a reused row
        // keeps nothing stale.
        if (row == null) {
            LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        // fetch picture
        ImageView picture = (ImageView)row.findViewById(R.id.contactListItemPicture);
        if(item.hasPhoto()){
            picture.setImageBitmap(contactImageLoader.getBitmap(item.contact));
        }else{
            picture.setImageResource(R.drawable.ic_contact_picture);
        }

        // set text
        TextView labelView = (TextView)row.findViewById(R.id.contactListItemLabel);
        labelView.setText(item.contact.name);

        // set checked state
        ImageView checkbox = (ImageView)row.findViewById(R.id.contactListItemCheckbox);
        // Only the marker icon depends on the checked state; both branches set the white
        // background.
        if(item.isChecked()){
            checkbox.setImageResource(R.drawable.ic_checked_blank);
            row.setBackgroundResource(R.color.white);
        }else{
            checkbox.setImageResource(R.drawable.ic_blocked_blank);
            row.setBackgroundResource(R.color.white);
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        if(filter == null){
            filter = new ContactListItemFilter();
        }
        return filter;
    }

    public void deselectAll() {
        // Walks allContacts, so items hidden by the current search are unchecked too;
        // notifyDataSetChanged then redraws the visible rows.
        for(ContactListItem item : allContacts){
            item.setChecked(false);
        }
        this.notifyDataSetChanged();
    }

    private class ContactListItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

          FilterResults results = new FilterResults();

          // TextUtils.isEmpty treats null and "" alike, so both restore the full list and index.
          if (!TextUtils.isEmpty(constraint)) {

            List<ContactListItem> filtered = new ArrayList<ContactListItem>();
            azIndexer = new HashMap<String, Integer>();

            int i = 0;
            for (ContactListItem item : allContacts){

              String contactName = item.contact.name;

              // the search term has to start at the beginning of the first or second word
              Pattern p = Pattern.compile(
                // start x 0 + nonAlphaNumerics 0 or more
                "^[^a-zA-Z0-9]*" +
                // word1 1 or 0 + nonAlphaNumerics 1 +
                "(\\w+[^a-zA-Z0-9]+)?" +
                // term x 1 + anything 0 or more
                Pattern.quote(constraint.toString()) + ".*",
                Pattern.CASE_INSENSITIVE
              );

              // For the name "Mary Jones", the term "jo" matches through the optional first word
              // "Mary ", and "ma" matches at the start. The term "on" fails, since the term must
              // begin the first or second word after any leading non-alphanumerics. Pattern.quote
              // keeps regex characters in the term literal.
              Matcher m = p.matcher(item.contact.name);

              if(m.matches()){

                filtered.add(item);

                // build the new az indexer

                // take the first letter
                char first = contactName.length() > 0 ? contactName.charAt(0) : ' ';

                // next to the first, take also the next character
                // that will be the AZ index
                char second = contactName.length() > 1 ? contactName.charAt(1) : ' ';

                // The key is the first two characters, space-padded: "B" gives "B ", and an empty
                // name gives two spaces.
                String azi = ""+first+second;
                // i counts only matches, giving positions in the filtered list; a later match with
                // the same key overwrites the earlier position.
                azIndexer.put(azi, i);

                i++;
              }
            }

            results.count = filtered.size();
            results.values = filtered;
          }else{
            results.values = allContacts;
            results.count = allContacts.size();
            azIndexer = azIndexer_original;
          }

          buildIndexScroll();

          return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            if(results.values != null) {
                // The adapter is cleared and refilled so its count and items follow the new
                // visible list.
                visibleContacts = (List<ContactListItem>) results.values;
                ContactListAdapter2.this.clear();
                for(ContactListItem o : visibleContacts)
                    ContactListAdapter2.this.add(o);
            }
        }
    }

    private void buildIndexScroll(){

        // The TreeSet orders the keys in natural String order for the sections array.
        Set<String> sectionLetters = new TreeSet<String>(azIndexer.keySet());

        sections = new String[sectionLetters.size()];
        sections = sectionLetters.toArray(sections);
        Log.d(TAG, "new AZ sections: "+sections.toString());
    }
}
