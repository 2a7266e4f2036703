package app.search.view;

import com.example.app.reduxAppStore.models.search.CalendarData;

import f.g.a.a_2;
import f.g.b.l;
import f.s;

/**
 * Same behaviour as ShowProgressA: each call sets the presenter's auto-open-arrival flag to true.
 */
final class ShowProgressE extends l implements a_2 {
   final SearchPagePresenter owner;
   final CalendarData dates;

   @Override
   public Object invoke() {
      this.openArrival();
      return s.a;
   }

   public final void openArrival() {
      SearchPagePresenter.access$setAutoOpenArrival$p(this.owner, true);
   }

   ShowProgressE(SearchPagePresenter owner, CalendarData dates) {
      super(0);
      this.owner = owner;
      this.dates = dates;
   }
}
