/*
 * Wraps one behavior-list row so that sorting orders rows by the integer in their fourth field,
 * the priority, from largest to smallest.
 */
package com.cybelio.gamemakerx.behavior.editor;

import androidx.annotation.NonNull;

final class DescendingRow implements Comparable<DescendingRow> {
    public final String[] row;

    public DescendingRow(String[] row) {
        this.row = row;
    }

    @Override
    public int compareTo(@NonNull DescendingRow other) {
        // Must sort descending, so negative
        return Integer.valueOf(other.row[3])-Integer.valueOf(row[3]);
    }
}
