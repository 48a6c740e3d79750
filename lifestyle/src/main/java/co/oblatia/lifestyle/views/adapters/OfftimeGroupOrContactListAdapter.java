/*
 * Lists offtime groups and single contacts together, with a search filter over contact names and
 * an alphabetical index map that follows the filter. allItems keeps every item. The list given to
 * the constructor is the ArrayAdapter's own list, and it is refilled with whatever the filter
 * publishes. Filtering keeps only contacts whose name matches and rebuilds the index from the
 * matches, while an empty search restores every item and the original index. Each index change is
 * followed by buildIndexScroll, which sorts the index keys into sections.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.views.FaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class OfftimeGroupOrContactListAdapter extends ArrayAdapter<OfftimeGroupOrContactListItem> implements Filterable {

  public static final String TAG = "OfftimeGroupOrContactListAdapter";

  private ContactProvider contactProvider;
  private ContactImageLoader contactImageLoader;
  private Filter filter;

  private List<OfftimeGroupOrContactListItem> allItems;     // unfiltered if no filter active
  private List<OfftimeGroupOrContactListItem> visibleItems; // full list if no filter active
  private Context ctx;    // activity context

  public OfftimeGroupOrContactListAdapter(Context ctx, List<OfftimeGroupOrContactListItem> list, Map<String, Integer> azIndexer) {
    super(ctx, R.layout.li_group_or_contact, list);
    this.ctx = ctx;
    // visibleItems starts as the ArrayAdapter's own list, so both describe the same rows until a
    // filter publishes.
    this.visibleItems = list;
    // A copy is needed because publishResults clears the ArrayAdapter's list, which is the list
    // passed in here. Sharing that list would empty allItems too.
    this.allItems = new ArrayList<>(list);
    contactProvider = new ContactProvider(ctx);
    contactImageLoader = new ContactImageLoader(ctx);
    this.azIndexer_original = azIndexer;
    this.azIndexer = azIndexer;
    // azIndexer must be non-null here, since buildIndexScroll reads its key set.
    buildIndexScroll();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;

    if (row == null) {
      LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
      row = inflater.inflate(R.layout.li_group_or_contact, parent, false);
    }

    // After publishResults, visibleItems holds the same items in the same order as the adapter's
    // list, so position lines up with getItem.
    OfftimeGroupOrContactListItem li = visibleItems.get(position);
    if (!li.isContact()) {   // OfftimeGroup
      row.findViewById(R.id.group).setVisibility(View.VISIBLE);
      row.findViewById(R.id.contact).setVisibility(View.GONE);

      ArrayList<Long> group = li.getGroup();

      TextView label = (TextView) row.findViewById(R.id.label);
      String labelText = "";
      for(int i = 0; i < group.size(); i++) {
        Long id = group.get(i);
        if(id == null) continue;
        // Five resolvable members named A to E give "A, B, C, +2". Null or unknown ids take a slot
        // but add no name.
        if(i >= 3) {
          labelText += ", +" + (group.size() - 3);
          break;
        }
        ContactProvider.PhoneContact contact = contactProvider.getContactById(id);
        if(contact == null) continue;
        if(i > 0) labelText += ", ";
        labelText += contact.name;
      }
      label.setText(labelText);

      FaceView faceRow = (FaceView) row.findViewById(R.id.faceRow);
      faceRow.setColor(ContextCompat.getColor(ctx, R.color.grey_dark));

      // A single member shows its own face, and any other size shows the member count.
      if(group.size() == 1) {
        Long id = group.get(0);
        ContactProvider.PhoneContact contact = contactProvider.getContactById(id);
        faceRow.setContact(contact);
      } else {
        faceRow.setInitials(""+group.size());
      }

    } else {                // OfftimeContact
      row.findViewById(R.id.group).setVisibility(View.GONE);
      row.findViewById(R.id.contact).setVisibility(View.VISIBLE);

      ContactListItem item = li.getContact();

      ImageView picture = (ImageView) row.findViewById(R.id.contactListItemPicture);
      // The loader's bitmap is used only when the item reports a photo; otherwise a stock contact
      // picture is shown.
      if(item.hasPhoto())
        picture.setImageBitmap(contactImageLoader.getBitmap(item.contact));
      else
        picture.setImageResource(R.drawable.ic_contact_picture);

      TextView label = (TextView) row.findViewById(R.id.contactListItemLabel);
      label.setText(item.contact.name);

      ImageView checkbox = (ImageView) row.findViewById(R.id.contactListItemCheckbox);
      // Checked and unchecked contacts differ only in the checkbox icon. Both set a white
      // background, which also resets a recycled row.
      if(item.isChecked()) {
        checkbox.setImageResource(R.drawable.ic_checked_blank);
        row.setBackgroundResource(R.color.white);
      } else {
        checkbox.setImageResource(R.drawable.ic_blocked_blank);
        row.setBackgroundResource(R.color.white);
      }
    }

    return row;
  }

  @Override
  public Filter getFilter() {
    // The filter is created once and reused, so every search goes through the same object.
    if (filter == null)
      filter = new ContactListItemFilter();
    return filter;
  }

  public void deselectAll(){
    // Walks allItems, so contacts hidden by the current filter are unchecked too.
    for(OfftimeGroupOrContactListItem item : allItems) {
      if(item.isContact()) {
        item.getContact().setChecked(false);
      }
    }
    notifyDataSetChanged();
  }

  private class ContactListItemFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence searchText) {
      FilterResults result = new FilterResults();
      // Groups never match a search, so a non-empty search shows contacts only.
      if (!TextUtils.isEmpty(searchText)) {
        List<OfftimeGroupOrContactListItem> filtered = new ArrayList<>();

        // The index is rebuilt from scratch. It maps the first two characters of each match to
        // that match's position in the filtered list, and a one-letter name gets a space as its
        // second character.
        azIndexer = new HashMap<>();
        int idx = 0;
        for(OfftimeGroupOrContactListItem item : allItems){
          if(item.isContact()){
            ContactProvider.PhoneContact contact = item.getContact().contact;
            String contactName = contact.name;
            // The search text is quoted so it matches literally. It must begin the first or second
            // word of the name, after any leading non-alphanumerics, ignoring case. For "Anna
            // Smith", "smi" and "ann" match but "mith" does not.
            Pattern pattern = Pattern.compile("^[^a-zA-Z0-9]*(\\w+[^a-zA-Z0-9]+)?" + Pattern.quote(searchText.toString()) + ".*", Pattern.CASE_INSENSITIVE);
            if (pattern.matcher(contact.name).matches()) {
              filtered.add(item);
              char fc = ' ';
              if(contactName.length() > 0) fc = contactName.charAt(0);
              char sc = ' ';
              if(contactName.length() > 1) sc = contactName.charAt(1);
              // Names that share their first two characters share a key, so a later match
              // overwrites the earlier position.
              azIndexer.put("" + fc + "" + sc, idx);
              idx++;

            }
          }
        }
        result.count = filtered.size();
        result.values = filtered;

      } else {
        result.values = allItems;
        result.count = allItems.size();
        // With no search text, the original index given to the constructor comes back.
        azIndexer = azIndexer_original;
      }
      // Sections are rebuilt on every filtering pass, from whichever index was just chosen.
      buildIndexScroll();
      return result;
    }

    @Override
    protected synchronized void publishResults(CharSequence prefix, FilterResults results) {
      if (results.values != null) {
        // Either the filtered list or allItems itself becomes visibleItems. Only the adapter's own
        // list is cleared and refilled, and allItems is left untouched.
        visibleItems = (List<OfftimeGroupOrContactListItem>) results.values;
        OfftimeGroupOrContactListAdapter.this.clear();
        for(OfftimeGroupOrContactListItem item : visibleItems)
          OfftimeGroupOrContactListAdapter.this.add(item);
      }
    }
  }


  /* Alphabetical Index Scroll */
  private Map<String, Integer> azIndexer_original;  // original full Alphabetical Index
  /**
   * Keys are two-character name prefixes and values are list positions. azIndexer_original is the
   * full index, kept for restoring after a search.
   */
  private Map<String, Integer> azIndexer;           // current Alphabetical Index, filtered if search filter active
  private String[] sections;

  private void buildIndexScroll(){
    // TreeSet sorts the keys, so sections come out in ascending string order.
    Set<String> keyset = new TreeSet<>(azIndexer.keySet());
    sections = new String[keyset.size()];
    sections = keyset.toArray(sections);
    Log.d(TAG, "new AZ sections: " + sections.toString());
  }


}
