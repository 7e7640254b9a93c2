package measurement;

/**
 * The kinds of consent the analytics keep track of, in their stored order.
 */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
