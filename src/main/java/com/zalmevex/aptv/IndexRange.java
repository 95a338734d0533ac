/*
 * Holder for a labelled range with mutable minimum and maximum fields.
 */
package com.zalmevex.aptv;

final class IndexRange {
    public int maxValue;
    public int minValue;
    public String label;

    IndexRange() {
    }
}
