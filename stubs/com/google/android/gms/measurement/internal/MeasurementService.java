// Stand-in for the measurement service, which this project does not have.
package com.google.android.gms.measurement.internal;

public class MeasurementService {
    long timestamp;

    static void access$2800(MeasurementService service, long timestamp) {
        service.timestamp = timestamp;
    }

    /**
     * The service's work; the stand-in has none.
     */
    static void access$2900(MeasurementService service) {
    }

    static void access$3000(MeasurementService service, long timestamp) {
        service.timestamp = timestamp;
    }
}
