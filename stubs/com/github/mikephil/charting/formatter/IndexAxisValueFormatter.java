// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.formatter;

// Labels the x axis by index; the app supplies the label of each index
public abstract class IndexAxisValueFormatter extends ValueFormatter {
}
