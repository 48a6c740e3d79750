/*
 * Shows each group of contact ids as one row. The label names up to three members, and the face
 * shows either the single member or the member count. Names and faces are looked up per row
 * through a ContactProvider that is made once in the constructor.
 */
package co.oblatia.lifestyle.views.adapters;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.views.FaceView;

import java.util.ArrayList;
import java.util.List;

public class OfftimeGroupListAdapter extends ArrayAdapter<ArrayList<Long>> {

  public static final String TAG = "OfftimeGroupListAdapter";

  ContactProvider contactProvider;
  ContactImageLoader contactImageLoader;
  private int layoutResourceId;
  private BaseActivity ctx;    // activity context
  List<ArrayList<Long>> groups;

  public OfftimeGroupListAdapter(BaseActivity ctx, int layoutResourceId, List<ArrayList<Long>> groups) {
    super(ctx, layoutResourceId, groups);
    this.ctx = ctx;
    contactProvider = new ContactProvider(ctx);
    contactImageLoader = new ContactImageLoader(ctx);
    this.layoutResourceId = layoutResourceId;
    this.groups = groups;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;
    ArrayList<Long> group = groups.get(position);

    if (row == null) {
      LayoutInflater inflater = ctx.getLayoutInflater();
      row = inflater.inflate(layoutResourceId, parent, false);
    }

    TextView label = (TextView) row.findViewById(R.id.label);
    String labelText = "";
    for (int i = 0; i < group.size(); i++) {
      Long id = group.get(i);
      // Null ids and ids with no contact add no name, but they still take one of the three slots
      // and count toward the +n total.
      if (id == null) continue;
      // Past the third entry, the rest are summed up as a count: five ids whose contacts are named
      // A to E give "A, B, C, +2".
      if (i >= 3) {
        labelText += ", +" + (group.size() - 3);
        break;
      }
      ContactProvider.PhoneContact contact = contactProvider.getContactById(id);
      if (contact == null) continue;
      if (i > 0) labelText += ", ";
      labelText += contact.name;
    }
    label.setText(labelText);

    FaceView faceRow = (FaceView) row.findViewById(R.id.faceRow);
    faceRow.setColor(ContextCompat.getColor(ctx, R.color.grey_dark));

    // A one-member group shows that contact's face. Any other size draws the member count as
    // initials, so four ids show "4" and an empty group shows "0".
    if (group.size() == 1) {
      Long id = group.get(0);
      ContactProvider.PhoneContact contact = contactProvider.getContactById(id);
      faceRow.setContact(contact);
    } else {
      faceRow.setInitials("" + group.size());
    }

    return row;
  }
}
