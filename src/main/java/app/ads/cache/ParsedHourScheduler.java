package app.ads.cache;

/**
 * The matcher parseHours uses for an hour read from the remote config.
 */
public final class ParsedHourScheduler extends HourScheduler {
    public ParsedHourScheduler(int hour) {
        super(hour);
    }
}
