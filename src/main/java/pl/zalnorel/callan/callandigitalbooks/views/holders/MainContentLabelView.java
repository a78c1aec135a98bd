/*
 * Holder row that shows one text label. bind casts its data item to String and writes it into the
 * label TextView from R.layout.main_content_label.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;

@EViewGroup(R.layout.main_content_label)
public class MainContentLabelView extends HolderViewBase {

	public MainContentLabelView(Context context) {
		super(context);
	}

	@ViewById TextView label;

	@Override
	public void bind(Object dataItem) {
		// Any item that is not a String throws ClassCastException; a null item passes null on to
		// setText.
		String labelText = (String) dataItem;
		label.setText(labelText);
	}

	@Override
	protected void applyViewChange() {
		// intentionally left blank
	}
}
