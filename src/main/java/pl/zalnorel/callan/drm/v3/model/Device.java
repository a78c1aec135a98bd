package pl.zalnorel.callan.drm.v3.model;

/**
 * A device in the version 3 API; not the same type as mobile.Device.
 */
public class Device {
}
