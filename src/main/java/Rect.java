/**
 * Holds a rectangle, and its overlap tests use strict comparisons, so rectangles that only share
 * an edge do not overlap. For example, x 0 with w 10 does not overlap a rectangle at x 10.
 */
class Rect
{
    public int x;  // point
    public int y;
    public int w;  // dimension
    public int h;
    public int additional;  // additional data

    Rect(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public boolean Overlap(Rect rect)
    {
        return (this.x < rect.x + rect.w && this.x + w > rect.x &&
                this.y < rect.y + rect.h && this.y + h > rect.y);
    }

    public boolean Overlap(int rectX, int rectY, int rectW, int rectH)
    {
        return (x < rectX + rectW && x + w > rectX &&
                y < rectY + rectH && y + h > rectY);
    }
}
