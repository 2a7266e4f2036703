package app.search.view;

import f.g.a.b_2;
import f.g.b.k_2;
import f.s;

final class DelegatingPairHandler extends f.g.b.l implements b_2 {
   final b_2 delegate;

   @Override
   public Object a(Object pair) {
      this.forward((f.j_2)pair);
      return s.a;
   }

   /**
    * Forwards each received pair unchanged to the wrapped delegate.
    */
   public final void forward(f.j_2<? extends Object, ? extends Object> it) {
      k_2.b(it, "it");
      this.delegate.a(it);
   }

   DelegatingPairHandler(b_2 delegate) {
      super(1);
      this.delegate = delegate;
   }
}
