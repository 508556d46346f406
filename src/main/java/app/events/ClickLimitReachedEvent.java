package app.events;

/**
 * Posted on EventBus for each ad click past the daily click limit.
 */
public final class ClickLimitReachedEvent {
}
