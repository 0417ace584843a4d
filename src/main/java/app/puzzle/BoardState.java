/*
 * Plain mutable holder of public board fields with no methods; gaps starts empty, other fields
 * default.
 */
package app.puzzle;

import java.util.ArrayList;

public final class BoardState {
    public ArrayList<Integer> gaps = new ArrayList<>();
    public int count;
    public int left;
    public int offsetX;
    public int offsetY;
    public boolean ready;
    public int top;
}
