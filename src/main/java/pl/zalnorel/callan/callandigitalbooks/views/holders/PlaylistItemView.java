/*
 * Row for one playlist item, with its description and a download progress bar. bind stores the
 * item, writes the description and refreshes the bar. A click on R.id.playlistItem passes the
 * stored item to the optional OnClick listener. setHighlighted maps to the selected state, and
 * updateDownloadState can be called again on its own to refresh progress.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;

@EViewGroup(R.layout.rv_playlist_item)
public class PlaylistItemView extends HolderViewBase<Object> {

	@ViewById TextView playlistItemName;
	@ViewById ProgressBar downloadProgressBar;

	/**
	 * Null until the first bind; onRowClick, applyViewChange and updateDownloadState all read it.
	 */
	private PlaylistItem dataItem;
	private OnClick onClickListener;

	public PlaylistItemView(Context context) {
		super(context);
	}

	public interface OnClick {
		void onItemClick(PlaylistItem item);
	}

	@Override
	public void bind(Object dataItem) {
		this.dataItem = (PlaylistItem) dataItem;
		applyViewChange();
		updateDownloadState();
	}

	@AfterViews
	public void alignToParent() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		setLayoutParams(params);
	}

	@Click(R.id.playlistItem)
	public void onRowClick() {
		// With no listener set, clicks are ignored.
		if (onClickListener != null) {
			onClickListener.onItemClick(this.dataItem);
		}
	}

	@Override
	protected void applyViewChange() {
		playlistItemName.setText(this.dataItem.getDescription());
	}

	public void setOnClickListener(OnClick onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setHighlighted(boolean highlighted) {
		// Uses the view's selected state, so the highlight look comes from selector drawables in
		// the layout.
		setSelected(highlighted);
	}

	/**
	 * A null download state hides the bar with INVISIBLE, so it keeps its space and the row height
	 * stays the same.
	 */
	public void updateDownloadState() {
		if (this.dataItem.getCurrentDownloadState() == null) {
			this.downloadProgressBar.setVisibility(View.INVISIBLE);
		} else {
			this.downloadProgressBar.setVisibility(View.VISIBLE);
			// Progress is shown on a scale of 0 to 1000, so a state of 0.42 becomes 420 and 0.0
			// becomes an empty bar.
			this.downloadProgressBar.setMax(1000);
			this.downloadProgressBar.setProgress((int) (this.dataItem.getCurrentDownloadState() * 1000));
		}
	}
}
