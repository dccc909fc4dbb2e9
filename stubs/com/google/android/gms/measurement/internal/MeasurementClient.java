// Stand-in for the measurement client, which this project does not have.
package com.google.android.gms.measurement.internal;

public class MeasurementClient {
}
