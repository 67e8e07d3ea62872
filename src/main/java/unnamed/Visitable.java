/*
 * Declares a node that can be looked up, selected from and matched, plus a static helper with
 * default bodies. accept passes the node and data to the visitor's visit and returns its result.
 * defaultParent returns null.
 */
package unnamed;

import java.util.Collection;

public interface Visitable extends Node {
 MarkdownNode getRootNode();

 FieldNode resolve(q92 fqName);

 Collection<q92> select(q92 fqName, gp1<? super KotlinType2, Boolean> selector);

 boolean matches(Visitable other);

 final class VisitableHelper {
  public static <R, D> R accept(Visitable $this, NodeVisitor<R, D> visitor, D data) {
   // The visitor is checked through cq1.b with the name "visitor" before visit is called.
   cq1.b(visitor, "visitor");
   return visitor.visit($this, data);
  }

  // No parent by default.
  public static Node defaultParent(Visitable $this) {
   return null;
  }
 }
}
