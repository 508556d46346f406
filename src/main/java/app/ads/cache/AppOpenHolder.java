/*
 * A one-shot flag shared by the results of one app open ad load.
 */
package app.ads.cache;

/**
 * Set once an app open ad load has been acted on, so later results are dropped.
 */
public final class AppOpenHolder {
    public boolean shown = false;
}
