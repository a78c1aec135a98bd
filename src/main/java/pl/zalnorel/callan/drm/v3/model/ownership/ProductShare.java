package pl.zalnorel.callan.drm.v3.model.ownership;

/**
 * A share of a product assigned to a device in the version 3 API.
 */
public class ProductShare {
}
