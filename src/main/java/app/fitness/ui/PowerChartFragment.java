/*
 * A MetricGridFragment subtype that adds no behavior; both constructors only delegate to the
 * grid's constructors.
 */
package app.fitness.ui;

import app.metric.EntryList;

public class PowerChartFragment extends MetricGridFragment
{
    public PowerChartFragment() {}

    public PowerChartFragment(String tag, EntryList colConfig, CellListener host)
    {
        super(tag, colConfig, host);
    }
}
