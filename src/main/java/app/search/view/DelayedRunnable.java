package app.search.view;

final class DelayedRunnable implements Runnable {
   final SearchPagePresenter owner;

   @Override
   public final void run() {
      // Each run hides the owner's loading overlay.
      SearchPagePresenter.applyLoadingState(this.owner, false);
   }

   DelayedRunnable(SearchPagePresenter owner) {
      this.owner = owner;
   }
}
