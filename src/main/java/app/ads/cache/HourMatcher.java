/*
 * A predicate that holds one hour. It is passed to Extensions.addIfAbsent together with that hour,
 * so the hour list gets no repeats.
 */
package app.ads.cache;

import kotlin.jvm.functions.Function1;

/**
 * Matches a list element equal to its hour, for Extensions.addIfAbsent.
 */
public final class HourMatcher implements Function1<Integer, Boolean> {
    public HourMatcher(int hour) {
        this.hour = hour;
    }

    public final int hour;

    @Override
    public Boolean invoke(Integer element) {
        // element is unboxed, so equal hours match even when they are distinct Integer objects.
        return element == hour;
    }
}
