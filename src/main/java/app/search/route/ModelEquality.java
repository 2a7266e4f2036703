/*
 * Compares two route restrictions for the skipRepeats step in SearchStateMapper; two nulls are
 * equal, a null against a non-null is not, and otherwise RouteRestriction.equals decides.
 */
package app.search.route;

import app.home.state.RouteRestriction;

// Null-safe equality check between two route restrictions.
final class ModelEquality extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
   public static final ModelEquality INSTANCE = new ModelEquality();

   ModelEquality() {
      super(2);
   }

   @Override
   public Object invoke(Object first, Object second) {
      // A non-RouteRestriction argument fails the cast with ClassCastException.
      return this.areEqual((RouteRestriction)first, (RouteRestriction)second);
   }

   public final boolean areEqual(RouteRestriction first, RouteRestriction second) {
      boolean equal;
      if(first != null) {
         equal = first.equals(second);
      } else {
         equal = second == null?true:false;
      }

      return equal;
   }
}
