/*
 * Shows a user's face, full name and a caller-supplied extra line in a relative layout.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass that inflates this layout and binds the fields by name;
 * init only works after that binding.
 */
@EViewGroup(R.layout.view_user)
public class UserView extends RelativeLayout {

	@ViewById
	TextView title, text, extraText;

	@ViewById
	FaceView faceView;

	public UserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(User user, String extraText) {
		this.faceView.setUser(user);
		title.setText(user.getFullName());
		// The qualifier selects the field rather than the same-named parameter.
		this.extraText.setText(extraText);
	}

}
