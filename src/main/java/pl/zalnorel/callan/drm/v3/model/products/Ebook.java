package pl.zalnorel.callan.drm.v3.model.products;

/**
 * An ebook product in the version 3 API.
 */
public class Ebook {
}
