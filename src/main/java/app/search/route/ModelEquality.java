package app.search.route;

import app.home.state.RouteRestriction;

// Null-safe equality check between two route restrictions.
final class ModelEquality extends f.g.b.l implements f.g.a.c_2 {
   public static final ModelEquality INSTANCE = new ModelEquality();

   ModelEquality() {
      super(2);
   }

   @Override
   public Object a(Object first, Object second) {
      return this.a((RouteRestriction)first, (RouteRestriction)second);
   }

   /**
    * Two nulls count as equal, and a null never equals a non-null; for two non-null values,
    * RouteRestriction.equals decides.
    */
   public final boolean a(RouteRestriction first, RouteRestriction second) {
      boolean equal;
      if(first != null) {
         equal = first.equals(second);
      } else {
         equal = second == null?true:false;
      }

      return equal;
   }
}
