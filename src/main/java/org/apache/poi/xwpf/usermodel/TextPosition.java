/*
 * Represents a place in a document as a chain of levels, one Data per level, where every level
 * before the last names an item plus the row and cell entered inside it, and the last level names
 * an item plus a cursor offset. Constructors and static helpers deep-copy an existing chain and
 * then replace one level, so positions behave as values. Most builders then call validate, which
 * enforces the -1 conventions: row and cell are set and the cursor is -1 on outer levels, and the
 * reverse holds on the last level. Positions persist as a JSON array of Data and compare level by
 * level.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.TextPositionComparator;

/**
 * Points to place in the document
 */
public final class TextPosition implements JsonPersistable {

    /**
     * Index 0 is the outermost level and the last index is the innermost one that holds the
     * cursor; getParentRowIdx and getParentCellIdx read index length-2.
     */
    public Data[] data;

    public static final Comparator<TextPosition> comparator = new TextPositionComparator();

    /**
     * Builds a one-level position; a cursorPos of -1 makes validate throw.
     */
    public TextPosition(int itemIdx, int cursorPos) {
        this.data = new Data[1];
        this.data[0] = new Data(itemIdx, -1, -1, cursorPos);
        validate(this);
    }

    /**
     * Places the new level first and the parent's levels after it. For example, parent
     * [(3,-1,-1,5)] with (1,2,0) gives [(1,2,0,-1),(3,-1,-1,5)]; rowIdx or cellIdx of -1 makes
     * validate throw.
     */
    public TextPosition(int itemIdx, int rowIdx, int cellIdx, TextPosition parent) {
        this.data = new Data[parent.data.length + 1];
        this.data[0] = new Data(itemIdx, rowIdx, cellIdx, -1);
        copyData(parent, this.data, 1, parent.data.length);
        validate(this);
    }

    /**
     * Deep copy, so later edits to this position's Data objects never reach the source.
     */
    private TextPosition(TextPosition copy) {
        this.data = new Data[copy.data.length];
        copyData(copy, this.data, 0, copy.data.length);
        validate(this);
    }

    /**
     * Keeps every level and only swaps the cursor of the last level.
     */
    public TextPosition(TextPosition copy, int cursorPos) {
        this(copy);
        this.data[this.data.length - 1] = new Data(
                this.data[this.data.length - 1].itemIdx,
                this.data[this.data.length - 1].rowIdx,
                this.data[this.data.length - 1].cellIdx,
                cursorPos);
        validate(this);
    }

    /**
     * Replaces both the item and the cursor of the last level, keeping its row and cell (-1 on a
     * valid last level).
     */
    public TextPosition(TextPosition copy, int itemIdx, int cursorPos) {
        this(copy);
        this.data[this.data.length - 1] = new Data(
                itemIdx,
                this.data[this.data.length - 1].rowIdx,
                this.data[this.data.length - 1].cellIdx,
                cursorPos);
        validate(this);
    }

    /**
     * Takes ownership of the array without copying or validating; callers run validate themselves.
     */
    private TextPosition(Data[] data) {
        this.data = data;
    }

    public static TextPosition withItemIdx(TextPosition copy, int level, int itemIdx) {
        final TextPosition res = new TextPosition(copy);
        // Resets the level to item with cursor 0 and row and cell -1, without validating, so the
        // result meets validate's rules only when level is the last index.
        res.data[level] = new Data(itemIdx, -1, -1, 0);
        return res;
    }

    public static TextPosition withRowAndCell(TextPosition copy, int level, int rowIdx, int cellIdx) {
        final TextPosition res = new TextPosition(copy);
        // Keeps the item and cursor at that level and only swaps row and cell.
        res.data[level] = new Data(res.data[level].itemIdx, rowIdx, cellIdx, res.data[level].cursorPos);
        return res;
    }

    public static TextPosition withParentRowAndCell(TextPosition copy, int rowIdx, int cellIdx) {
        // Targets the level just above the last, so the copy needs at least two levels or the
        // index is -1.
        return withRowAndCell(copy, copy.data.length - 2, rowIdx, cellIdx);
    }

    /**
     * Reads levels 0..nLevels-1 of copy and writes them starting at startIdx, creating fresh Data
     * objects so the two arrays share no instances.
     */
    private static void copyData(TextPosition copy, Data[] to, int startIdx, int nLevels) {
        for (int i = 0; i < nLevels; i += 1) {
            to[i+startIdx] = new Data(copy.data[i].itemIdx, copy.data[i].rowIdx, copy.data[i].cellIdx, copy.data[i].cursorPos);
        }
    }

    /**
     * Throws IllegalStateException on the first rule broken; when it returns, the result is always
     * true.
     */
    private final static boolean validate(TextPosition special) {
        final Data[] data = special.data;
        if (data == null || data.length <= 0) {
            throw new IllegalStateException("No data in textPosition");
        }
        final int lastIdx = data.length - 1;
        final Data lastLevel = data[lastIdx];
        if (lastLevel.cursorPos == -1) {
            throw new IllegalStateException("cursor pos isn't specified on last level: " + lastIdx);
        }
        if (lastLevel.cellIdx != -1) {
            throw new IllegalStateException("cellIdx is specified in last level: " + lastIdx);
        }
        if (lastLevel.rowIdx != -1) {
            throw new IllegalStateException("rowIdx is specified in last level: " + lastIdx);
        }
        for (int i = 0; i < data.length - 1; i += 1) {
            final Data level = data[i];
            if (level.cursorPos != -1) {
                throw new IllegalStateException("cursor is specified on not last level: " + i + " of " + data.length);
            }
            if (level.cellIdx == -1) {
                throw new IllegalStateException("cell idx isn't specified on not last level: " + i + " of " + data.length);
            }
            if (level.rowIdx == -1) {
                throw new IllegalStateException("row idx isn't specified on not last level: " + i + " of " + data.length);
            }
        }
        return true;
    }

    /**
     * truncate to level nesting. Cursor pos on the new last level is set to 0
     * @param level number of levels to keep, >= 1
     * @return truncated position
     */
    public final TextPosition truncate(final int level) {
        // For example, [(1,2,0,-1),(3,-1,-1,5)].truncate(1) gives [(1,-1,-1,0)]. A level of 0 or
        // above the level count throws an array index error.
        final Data[] res = new Data[level];
        copyData(this, res, 0, level);
        // The kept last level turns into a leaf, so its row and cell are cleared and a cursor is
        // set to satisfy validate.
        res[level-1].rowIdx = -1;
        res[level-1].cellIdx = -1;
        res[level-1].cursorPos = 0;
        final TextPosition pos = new TextPosition(res);
        validate(pos);
        return pos;
    }

    /**
     * Concatenates item's levels after this one's. For example, [(2,-1,-1,4)] appended with
     * [(0,-1,-1,7)] gives [(2,0,0,-1),(0,-1,-1,7)], so this position's cursor is dropped.
     */
    public final TextPosition append2(TextPosition item) {
        final Data[] res = new Data[this.data.length + item.data.length];
        copyData(this, res, 0, this.data.length);
        // mark that it's a nesting level
        res[this.data.length-1].rowIdx = 0;
        res[this.data.length-1].cellIdx = 0;
        res[this.data.length-1].cursorPos = -1;

        copyData(item, res, this.data.length, item.data.length);
        final TextPosition pos = new TextPosition(res);
        validate(pos);
        return pos;
    }

    @Override
    public final void read(JsonObjectReader jo) throws IOException {
        // Replaces the chain as read, without running validate.
        this.data = (Data[]) jo.readObjectArray("data");
    }

    @Override
    public final void write(JsonWriter json) throws IOException {
        json.writeObjects(this.data, "data");
    }

    public final boolean isNested() {
        return this.data.length > 1;
    }
    public final int getLevelCount() {
        return this.data.length;
    }
    public final int getCellIdx(int level) {
        return this.data[level].cellIdx;
    }

    public final int getCursorPos() {
        return this.data[this.data.length-1].cursorPos;
    }

    public final int getItemIdx(int level) {
        return this.data[level].itemIdx;
    }

    public final int getLastItemIdx() {
        return this.data[this.data.length-1].itemIdx;
    }

    public final int getRowIdx(int level) {
        return this.data[level].rowIdx;
    }

    public final int getParentRowIdx() {
        // Needs at least two levels; a one-level position reads index -1 and throws.
        return this.data[this.data.length-2].rowIdx;
    }
    public final int getParentCellIdx() {
        return this.data[this.data.length-2].cellIdx;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextPosition that = (TextPosition) o;

        // Arrays.equals calls Data.equals, so all four fields must match at every level.
        return Arrays.equals(data, that.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public final String toString() {
        // For example, [(1,2,0,-1),(3,-1,-1,5)] prints " :1[0] :3 - 5"; row indexes are not
        // printed.
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.data.length-1; ++i) {
            builder
                    .append(" :")
                    .append(this.data[i].itemIdx)
                    .append("[")
                    .append(this.data[i].cellIdx)
                    .append("]");
        }
        // last one
        builder.append(" :").append(this.data[this.data.length-1].itemIdx)
                .append(" - ")
                .append(this.data[this.data.length-1].cursorPos);
        return builder.toString();
    }

    /**
     * One level of a position; -1 in a field means that field is unset at this level.
     */
    public static class Data implements JsonPersistable {
        public int itemIdx;
        public int rowIdx;
        public int cellIdx;
        public int cursorPos;

        Data(int posInPar, int rowIdx, int cellIdx, int cursorPos) {
            this.rowIdx = rowIdx;
            this.cellIdx = cellIdx;
            this.cursorPos = cursorPos;
            // The first constructor argument is stored as itemIdx.
            this.itemIdx = posInPar;
        }

        @Override
        public final void read(JsonObjectReader jo) throws IOException {
            this.itemIdx = jo.readInteger("itemIdx");
            this.rowIdx = jo.readInteger("rowIdx");
            this.cellIdx = jo.readInteger("cellIdx");
            this.cursorPos = jo.readInteger("cursorPos");
        }

        @Override
        public final void write(JsonWriter json) throws IOException {
            json.writeInteger(this.itemIdx, "itemIdx");
            json.writeInteger(this.rowIdx, "rowIdx");
            json.writeInteger(this.cellIdx, "cellIdx");
            json.writeInteger(this.cursorPos, "cursorPos");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            if (rowIdx != data.rowIdx) return false;
            if (cellIdx != data.cellIdx) return false;
            if (cursorPos != data.cursorPos) return false;
            return itemIdx == data.itemIdx;
        }

        @Override
        public int hashCode() {
            // Mixes item, cell and cursor with multiplier 31; rowIdx is left out, which still
            // gives equal objects equal hashes.
            int result = this.itemIdx;
            result = 31 * result + this.cellIdx;
            result = 31 * result + this.cursorPos;
            return result;
        }

        @Override
        public String toString() {
            return "itemIdx: " + this.itemIdx + ", rowIdx: " + this.rowIdx + ", cellIdx: " + this.cellIdx + ", cursorPos: " + this.cursorPos;
        }
    }
}
