package app.search.view;

final class DelayedRunnable implements Runnable {
   final SearchPagePresenter owner;

   @Override
   public final void run() {
      // Each run triggers the owner's delayed action with the fixed argument 300.
      SearchPagePresenter.access$delayedAction(this.owner, 300L);
   }

   DelayedRunnable(SearchPagePresenter owner) {
      this.owner = owner;
   }
}
