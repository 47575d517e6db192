// Stand-in for MPAndroidChart, which no registry here serves: the members that the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> data_sets;

    public LineData(List<ILineDataSet> dataSets) {
        data_sets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return data_sets;
    }
}
