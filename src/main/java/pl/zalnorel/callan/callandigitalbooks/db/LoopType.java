/*
 * Playback repeat modes: playlist or single item, each with or without looping.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

public enum LoopType {
    PLAYLIST,
    PLAYLIST_LOOP,
    SINGLE_LOOP,
    SINGLE
}
