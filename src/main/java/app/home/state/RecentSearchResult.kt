/*
 * A closed set of four outcomes. The subclasses carry no data, so code tells them apart by type
 * alone.
 */
package app.home.state

/** Whether recent searches exist, as the search page last reported it (RecentSearchStateEvent). */
sealed class RecentSearchResult {
    class NullResult : RecentSearchResult()
    class EmptyResult : RecentSearchResult()
    class ExistsResult : RecentSearchResult()
    class ErrorResult : RecentSearchResult()
}
