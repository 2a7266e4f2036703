package app.search.view;

final class DelayedRunnable implements Runnable {
   final SearchPagePresenter owner;

   @Override
   public final void run() {
      // Each run hides the owner's loading overlay.
      this.owner.showLoading(false);
   }

   DelayedRunnable(SearchPagePresenter owner) {
      this.owner = owner;
   }
}
