/*
 * Pairs width and height fields with an abstract measure of a LayoutNode.
 */
package layout;

import node.LayoutNode;

public abstract class Frame {
    public int width;
    public int height;

    public abstract void measure(LayoutNode wrapper);
}
