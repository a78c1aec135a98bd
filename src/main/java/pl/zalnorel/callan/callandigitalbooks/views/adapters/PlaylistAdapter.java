/*
 * Shows playlists as one flat list in a RecyclerView: each playlist becomes a header row followed
 * by one row per item. updateData flattens the given playlists into data, and getItemViewType,
 * onBindViewHolder and getItemCount all read that list. Header and item views report to this
 * adapter, which forwards item clicks and download switches to the listener set by setListener.
 * setHighlight records a database id and redraws every row, marking the item whose id matches.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;
import pl.zalnorel.callan.callandigitalbooks.views.holders.HolderViewBase;
import pl.zalnorel.callan.callandigitalbooks.views.holders.PlaylistHeaderView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.PlaylistHeaderView_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.PlaylistItemView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.PlaylistItemView_;

@EBean
public class PlaylistAdapter extends RecyclerViewAdapterBase<Object, HolderViewBase<Object>> implements PlaylistItemView.OnClick, PlaylistHeaderView.PlaylistHeaderListener {
    /**
     * View type codes returned by getItemViewType and checked in onCreateItemView.
     */
    private static final int PLAYLIST_HEADER_VIEW = 1;
    private static final int PLAYLIST_ITEM_VIEW = 2;

    /**
     * Playlist and PlaylistItem objects in display order; null until updateData receives a
     * non-null list.
     */
    private ArrayList<Object> data;

    @RootContext
    Context context;


    /**
     * Defaults to 0, so before setHighlight is called only an item whose database id is 0 is
     * highlighted.
     */
    private long toHighlightAudioId;

    /**
     * Combines both row callback interfaces so one object can receive everything the rows report.
     */
    public interface Listener extends PlaylistHeaderView.PlaylistHeaderListener, PlaylistItemView.OnClick {
    }

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected HolderViewBase<Object> onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == PLAYLIST_HEADER_VIEW) {
            PlaylistHeaderView view = PlaylistHeaderView_.build(parent.getContext());
            view.setListener(this);
            return view;
        } else {
            PlaylistItemView view = PlaylistItemView_.build(parent.getContext());
            view.setOnClickListener(this);
            return view;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A Playlist gives a header row; anything else in data is treated as an item.
        if (data.get(position) instanceof Playlist) {
            return PLAYLIST_HEADER_VIEW;
        } else {
            return PLAYLIST_ITEM_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<HolderViewBase<Object>> holder, int position) {
        // Every row is bound with its object first; item rows then get the highlight set true or
        // false on each bind, so a reused view never keeps a stale highlight.
        HolderViewBase<Object> view = holder.getView();
        view.bind(data.get(position));


        Object obj = data.get(position);
        if (obj instanceof PlaylistItem) {
            ((PlaylistItemView) view).setHighlighted(((PlaylistItem) obj).getDbId() == toHighlightAudioId);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            Log.d("PL_REC", "empty item count");
            return 0;
        }
        return data.size();
    }

    public void updateData(List<Playlist> data) {
        // A null list sets data to null, so getItemCount then returns 0.
        Log.d("PL_REC", "updating with data" + data);
        this.data = makeFlat(data);
        notifyDataSetChanged();
    }

    /**
     * Example: playlist A with items a1, a2 and playlist B with b1 become [A, a1, a2, B, b1], five
     * rows, with headers at positions 0 and 3.
     */
    private ArrayList<Object> makeFlat(List<Playlist> data) {
        if (data == null) {
            return null;
        }
        ArrayList<Object> outputList = new ArrayList<>();
        for (Playlist p : data) {
            outputList.add(p);
            for (PlaylistItem pl : p.getItems()) {
                outputList.add(pl);
            }
        }
        return outputList;
    }

    @Override
    public void onItemClick(PlaylistItem item) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    public void setHighlight(long audioId) {
        // Full redraw, so the previously highlighted row and the new one both update.
        toHighlightAudioId = audioId;
        notifyDataSetChanged();
    }

    @Override
    public void downloadSwitched(Playlist playlist, boolean isDownloaded) {
        if (listener != null) {
            listener.downloadSwitched(playlist, isDownloaded);
        }
    }
}
