/*
 * Header row for a playlist, with the playlist name and a download switch. bind stores the
 * Playlist, sets the switch from isDownloaded and then writes the name. Switch changes go through
 * onDownloadSwitch to the optional listener, together with the playlist stored at that moment.
 * After inflation, alignToParent sets full width and content height.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;

@EViewGroup(R.layout.rv_playlist_header)
public class PlaylistHeaderView extends HolderViewBase<Object> {

	@ViewById TextView playlistName;
	@ViewById Switch downloadSwitch;

	/**
	 * Holds the last bound playlist; it is null until bind runs, and both onDownloadSwitch and
	 * applyViewChange read it.
	 */
	private Playlist dataItem;
	PlaylistHeaderListener listener;

	public PlaylistHeaderView(Context context) {
		super(context);
	}

	public void setListener(PlaylistHeaderListener listener) {
		this.listener = listener;
	}

	@Override
	public void bind(Object dataItem) {
		// Stored before setChecked, because setChecked fires onDownloadSwitch whenever the checked
		// state changes, so the listener is passed this playlist rather than the previous one.
		this.dataItem = (Playlist) dataItem;
		downloadSwitch.setChecked(this.dataItem.isDownloaded());
		applyViewChange();
	}

	@AfterViews
	public void alignToParent() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		setLayoutParams(params);
	}

	@CheckedChange(R.id.downloadSwitch)
	public void onDownloadSwitch(boolean isCheched) {
		if (listener != null) {
			listener.downloadSwitched(this.dataItem, isCheched);
		}
	}

	@Override
	protected void applyViewChange() {
		// Throws NullPointerException if called before any bind, since dataItem is still null.
		playlistName.setText(this.dataItem.getName());
	}

	public interface PlaylistHeaderListener {
		void downloadSwitched(Playlist playlist, boolean isDownloaded);
	}
}
