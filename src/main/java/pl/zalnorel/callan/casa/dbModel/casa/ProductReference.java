package pl.zalnorel.callan.casa.dbModel.casa;

/**
 * Reference to a product on an external platform. Only the platform enum is used here.
 */
public class ProductReference {

    /**
     * A name other than these two makes Enum.valueOf throw IllegalArgumentException.
     */
    public enum Platform {
        ANDROID, IOS
    }
}
