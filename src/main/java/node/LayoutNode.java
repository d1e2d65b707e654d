/*
 * An empty public class with no fields, constructors or methods.
 */
package node;

public class LayoutNode {
}
