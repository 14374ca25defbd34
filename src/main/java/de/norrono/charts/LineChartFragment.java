/*
 * Supplies the landscape pager's chart page by inflating the chart drawing area layout; it holds
 * no state or logic of its own.
 */
package de.norrono.charts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.norrono.esensetemperature.R;

/**
 * Page 0 of the landscape pager: holds the LineChartSurfaceView.
 */
public class LineChartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.chart_drawing_area, container, false);
    }
}
