// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public class EntryXComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry first, Entry second) {
        // Float.compare puts -0 before 0 and NaN last, unlike MPAndroidChart's subtraction.
        return Float.compare(first.getX(), second.getX());
    }
}
