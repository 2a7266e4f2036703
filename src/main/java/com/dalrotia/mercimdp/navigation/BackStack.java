/*
 * Keeps one static stack of strings that every getBackStack caller shares and changes directly.
 */
package com.dalrotia.mercimdp.navigation;

import java.util.Stack;

public final class BackStack {
   private static final Stack<String> stack = new Stack<>();

   public static final Stack<String> getBackStack() {
      return stack;
   }
}
